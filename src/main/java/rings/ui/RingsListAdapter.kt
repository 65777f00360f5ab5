/*
 * Renders each RingsListViewModel as a row with its song name, formatted duration, cover image,
 * play-state indicator and an add control. Taps go to an optional RingsListListener. A row tap is
 * forwarded only when the model has a recording, while a tap on the add control is always
 * forwarded. Both listeners are replaced on every bind, so each captures the current model. The
 * indicator shows a progress bar while preparing, otherwise a playing or idle icon. onViewAttached
 * does nothing.
 */
package rings.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ringslib.R
import com.lorrenia.ringslib.ui.model.RingsListViewModel
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R as GeneralR
import delegate.AdapterDelegate
import image.ImageLoader

class RingsListAdapter(private val interAction: RingsListAdapter.RingsListListener?) : AdapterDelegate<RingsListAdapter.RingsListViewHolder, RingsListViewModel>() {


    private fun handleItemClick(model: RingsListViewModel, view: View) {
        // Rows whose recording is null ignore taps on the row itself, but their add control still
        // reports through handleAddClick.
        if (model.recording != null) {
            interAction?.onItemSelected(model)
        }
    }

    private fun handleAddClick(model: RingsListViewModel, view: View) {
        interAction?.onAddClicked(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RingsListViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.rings_list_component, parent, false).let {
            RingsListViewHolder(it)
        }
    }

    override fun onBindViewHolder(holder: RingsListViewHolder, model: RingsListViewModel) {
        holder.tvName.text = model.songName
        // The duration is multiplied by 1000 before formatting, so a model duration of 30 reaches
        // formatDuration as 30000; the Int multiplication is done before the call.
        holder.tvDuration.text = DateFormatter.formatDuration(model.duration * 1000)
        holder.itemView.setOnClickListener { handleItemClick(model, it) }

        // Each branch sets both views' visibility, so a recycled holder never shows the previous
        // item's loading or icon state.
        if (model.isPreparing) {
            holder.ivPlayLoading.visibility = View.VISIBLE
            holder.ivPlayStatus.visibility = View.GONE
        } else {
            holder.ivPlayLoading.visibility = View.GONE
            holder.ivPlayStatus.visibility = View.VISIBLE
            holder.ivPlayStatus.setImageResource(if (model.isPlay) {
                R.drawable.ic_play_status_playing
            } else {
                R.drawable.ic_play_status_idle
            })
        }

        ImageLoader.with(holder.ivCover.context).load(model.cover).placeholder(GeneralR.drawable.ic_cover_placeholder).into(holder.ivCover)
        // Replaced on every bind, like the row listener, so a recycled holder's add control
        // reports the model bound now.
        holder.llAdd.setOnClickListener { handleAddClick(model, it) }
    }

    override fun onViewAttached(holder: RingsListViewHolder, model: RingsListViewModel) {
    }

    class RingsListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView by bindView(R.id.tv_name)

        val tvDuration: TextView by bindView(R.id.tv_duration)

        val ivCover: ImageView by bindView(R.id.iv_cover)

        val llAdd: View by bindView(R.id.ll_add)

        val ivPlayStatus: ImageView by bindView(R.id.iv_play_status)

        val ivPlayLoading: ProgressBar by bindView(R.id.iv_play_loading)
    }

    /**
     * Each callback receives the bound model rather than the clicked view.
     */
    interface RingsListListener {
        fun onItemSelected(model: RingsListViewModel)
        fun onAddClicked(model: RingsListViewModel)
    }
}
