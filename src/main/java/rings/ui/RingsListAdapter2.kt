/*
 * Binds each ring row in the recommendation list: two cover images, the title, a spinner or play
 * icon, and either a set button or a create entry. Taps go through companion helpers that read the
 * model stored on the holder and call RingItemListener, which may be null, in which case taps do
 * nothing. The row at position 0 whose recording belongs to the signed-in user differs in both
 * binding and clicks. Its set button is hidden, and a tap anywhere on the row starts the action
 * instead of toggling playback.
 */
package rings.ui

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.UserManager
import com.lorrenia.ringslib.R
import com.lorrenia.ringslib.ui.model.RingsListViewModel
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R.drawable.l2
import imageloader.ImageLoader

class RingsListAdapter2(private var listener: RingItemListener?) :
    ViewHolderDelegate<RingsListAdapter2.RingItemHolder, RingsListViewModel>() {


    override fun createViewHolder(parent: ViewGroup): RingItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.C, parent, false)
        return RingItemHolder(view).apply {
            // Both listeners are set once here and read holder.model at tap time, so they act on
            // the latest bound model.
            itemView.setOnClickListener { onItemClicked(this@apply, this@RingsListAdapter2) }
            flSet.setOnClickListener { onCallClicked(this@apply, this@RingsListAdapter2) }
        }
    }

    override fun onBindViewHolder2(holder: RingItemHolder, model: RingsListViewModel) {
        holder.model = model
        ImageLoader.with(holder.imgCover.context)
            .load(model.cover)
            .placeholder(l2)
            .into(holder.imgCover)
        ImageLoader.with(holder.imgCoverSmall.context)
            .load(model.cover)
            .placeholder(l2)
            .into(holder.imgCoverSmall)
        holder.txtTitle.text = model.songName
        // Preparing takes precedence over isPlay: the spinner replaces the status icon, and
        // otherwise the icon follows isPlay.
        if (model.isPreparing) {
            holder.ivPlayLoading.visibility = View.VISIBLE
            holder.ivPlayStatus.visibility = View.GONE
        } else {
            holder.ivPlayLoading.visibility = View.GONE
            holder.ivPlayStatus.visibility = View.VISIBLE
            if (model.isPlay) {
                holder.ivPlayStatus.setImageResource(R.drawable.c)
            } else {
                holder.ivPlayStatus.setImageResource(R.drawable.d)
            }
        }
        // The first item recorded by the current user shows the create entry instead of the set button
        if (holder.adapterPosition == 0) {
            if (model.recording?.userId == UserManager.getUserId()) {
                holder.flSet.visibility = View.GONE
                holder.flCall.visibility = View.VISIBLE
                holder.tvCreate.visibility = View.VISIBLE
                return
            }
        }
        // Every other row is reset to the set button, because a reused holder may still show the
        // create entry from an earlier bind.
        holder.flSet.visibility = View.VISIBLE
        holder.flCall.visibility = View.GONE
        holder.tvCreate.visibility = View.GONE
    }

    interface RingItemListener {
        fun onPlayToggled(model: RingsListViewModel)
        fun onActionClicked(model: RingsListViewModel)
    }

    class RingItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvCreate: TextView by bindView(R.id.m0)
        val txtTitle: TextView by bindView(R.id.p0)
        val imgCover: ImageView by bindView(R.id.y)
        val imgCoverSmall: ImageView by bindView(R.id.z)
        val ivPlayLoading: ProgressBar by bindView(R.id.H)
        val ivPlayStatus: ImageView by bindView(R.id.I)
        val flSet: View by bindView(R.id.t)
        val flCall: View by bindView(R.id.M)

        /**
         * Written on each bind and read by the click helpers, which ignore taps while it is null.
         */
        var model: RingsListViewModel? = null
    }

    companion object {
        private fun onItemClicked(holder: RingItemHolder, adapter: RingsListAdapter2) {
            val model = holder.model
            model ?: return
            // Follows the binding rule: position 0 owned by the current user sends
            // onActionClicked, and any other row toggles playback.
            if (holder.adapterPosition == 0) {
                if (model.recording?.userId == UserManager.getUserId()) {
                    adapter.listener?.onActionClicked(model)
                    return
                }
            }
            adapter.listener?.onPlayToggled(model)
        }

        /**
         * The set button sends onActionClicked whatever the row position.
         */
        private fun onCallClicked(holder: RingItemHolder, adapter: RingsListAdapter2) {
            val model = holder.model
            model ?: return
            adapter.listener?.onActionClicked(model)
        }
    }
}
