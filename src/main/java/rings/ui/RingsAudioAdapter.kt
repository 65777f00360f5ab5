/*
 * Renders each RingsAudioModel as a row with its name, formatted duration, cover image and
 * play-state indicator. Row taps and close-button taps go to an optional AudioActionListener. Both
 * click listeners are replaced on every bind, so each captures the model bound at that moment and
 * a recycled holder reports its current item. The indicator has three states: a progress bar while
 * preparing, otherwise a playing or idle icon. onViewAttached does nothing.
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
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.ringsinterfacelib.RingsAudioModel
import delegate.AdapterDelegate
import image.ImageLoader

class RingsAudioAdapter(private val interAction: RingsAudioAdapter.AudioActionListener?) : AdapterDelegate<RingsAudioAdapter.AudioViewHolder, RingsAudioModel>() {


    /**
     * When no listener was supplied, interAction is null and the tap is dropped; the same holds
     * for the close handler.
     */
    private fun handleItemClick(model: RingsAudioModel, view: View) {
        interAction?.onItemSelected(model)
    }

    private fun handleCloseClick(model: RingsAudioModel, view: View) {
        interAction?.onCloseClicked(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup): AudioViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.rings_audio_component, parent, false).let {
            AudioViewHolder(it)
        }
    }

    override fun onBindViewHolder(holder: AudioViewHolder, model: RingsAudioModel) {
        holder.tvName.text = model.name
        // The duration goes to formatDuration unchanged, while RingsListAdapter multiplies its
        // model's duration by 1000 first, so the two models' duration values differ in scale by
        // that factor.
        holder.tvDuration.text = DateFormatter.formatDuration(model.duration)
        holder.itemView.setOnClickListener { handleItemClick(model, it) }
        holder.btnClose.setOnClickListener { handleCloseClick(model, it) }

        // Each branch sets both views' visibility, so a recycled holder never keeps the loading or
        // icon state of the item it showed before.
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

        // A new cover load starts on every bind, with the general placeholder drawable set on the
        // request.
        ImageLoader.with(holder.ivCover.context).load( model.coverUrl).placeholder(GeneralR.drawable.ic_cover_placeholder).into(holder.ivCover)
    }

    override fun onViewAttached(holder: AudioViewHolder, model: RingsAudioModel) {
    }

    class AudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView by bindView(R.id.tv_name)

        val tvDuration: TextView by bindView(R.id.tv_duration)

        val ivCover: ImageView by bindView(R.id.iv_cover)

        val btnClose: View by bindView(R.id.btn_close)

        val ivPlayStatus: ImageView by bindView(R.id.iv_play_status)

        val ivPlayLoading: ProgressBar by bindView(R.id.iv_play_loading)
    }

    /**
     * Both callbacks receive the bound model; the clicked view is not passed on.
     */
    interface AudioActionListener {
        fun onItemSelected(model: RingsAudioModel)
        fun onCloseClicked(model: RingsAudioModel)
    }
}
