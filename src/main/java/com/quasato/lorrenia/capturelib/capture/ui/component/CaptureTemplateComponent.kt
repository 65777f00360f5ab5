/*
 * Displays one selectable template item in a Lego-managed RecyclerView list. getViewHolder
 * inflates the item layout, and onBindData fills it from a Model: it loads a circle-cropped icon,
 * marks selection on the icon frame, sets the download overlay from downloadState and routes taps
 * to the listener. The companion constants are the only downloadState values with their own
 * branch, and every other value is shown like the not-downloaded state. Clicks do nothing until a
 * caller sets listener.
 */
package com.quasato.lorrenia.capturelib.capture.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValid

class CaptureTemplateComponent : LegoComponent<CaptureTemplateComponent.ViewHolder, CaptureTemplateComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.capture_template_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHoler: ViewHolder, model: Model) {
        // The icon loads only when the context is non-null and passes isValid, so otherwise a
        // recycled holder keeps its previous image.
        viewHoler.itemView.context?.let {
            if (it.isValid()) {
                Glide.with(it).load(model.iconUrl)?.circleCrop()?.into(viewHoler.ivImage)
            }
        }
        // This is set on every bind so that a recycled holder never shows a stale selection.
        viewHoler.flIcon.isSelected = model.isSelected
        setDownloadState(viewHoler, model.downloadState)
        viewHoler.itemView.setOnClickListener {
            // The listener is read at click time, so a listener set after binding still receives
            // taps. adapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is no
            // longer bound.
            listener?.onItemClick(model.id, viewHoler.adapterPosition, model.name)
        }
    }

    var listener: ItemClickListener? = null

    /**
     * A value of 1 shows the overlay with the progress bar, and 2 hides the overlay entirely. Any
     * other value, such as 0 or 7, shows the overlay with the state icon and no progress bar.
     */
    private fun setDownloadState(viewHolder: CaptureTemplateComponent.ViewHolder, downloadState: Int) {
        when (downloadState) {
            DOWNLOAD_STATE_DOWNLOADING -> {
                viewHolder.flDownloadState.visibility = View.VISIBLE
                viewHolder.ivDownloadState.visibility = View.GONE
                viewHolder.pbDownloadState.visibility = View.VISIBLE
            }
            DOWNLOAD_STATE_DOWNLOADED -> {
                viewHolder.flDownloadState.visibility = View.GONE
                viewHolder.ivDownloadState.visibility = View.GONE
                viewHolder.pbDownloadState.visibility = View.GONE
            }
            else -> {
                viewHolder.flDownloadState.visibility = View.VISIBLE
                viewHolder.ivDownloadState.visibility = View.VISIBLE
                viewHolder.pbDownloadState.visibility = View.GONE
            }
        }
    }

    /**
     * Each child view is looked up lazily from itemView by id through bindView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flIcon by bindView<FrameLayout>(R.id.E)
        val ivImage by bindView<ImageView>(R.id.B0)
        val flDownloadState by bindView<FrameLayout>(R.id.C)
        val ivDownloadState by bindView<ImageView>(R.id.u0)
        val pbDownloadState by bindView<ProgressBar>(R.id.J1)
    }

    /**
     * All fields are mutable JVM fields, and data-class equality compares all five of them.
     */
    data class Model(
        @JvmField var id: Long,
        @JvmField var iconUrl: String?,
        @JvmField var name: String?,
        @JvmField var downloadState: Int,
        @JvmField var isSelected: Boolean
    )

    interface ItemClickListener {
        fun onItemClick(id: Long, position: Int, name: String?)
    }

    companion object {

        const val DOWNLOAD_STATE_NON = 0

        const val DOWNLOAD_STATE_DOWNLOADING = 1

        const val DOWNLOAD_STATE_DOWNLOADED = 2
    }
}
