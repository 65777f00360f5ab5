/*
 * Builds and binds one row of an online filter list: the row shows an icon, a name and a download
 * indicator. getViewHolder inflates the row and attaches a click handler once per holder.
 * onBindData stores the model on the holder, so that handler reports the id of whichever model was
 * bound last. onBindData also loads the icon through Glide, mirrors the selection onto the image
 * and the name, and switches the indicator by download state. Models compare and hash by all six
 * fields.
 */
package com.lorrenia.baserecord.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.baserecord.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive

/**
 * 在线滤镜Item
 */
class RecordFilterOnlineItemComponent(
        var listener: OnItemClickListener? = null)
    : LegoComponent<RecordFilterOnlineItemComponent.ViewHolder, RecordFilterOnlineItemComponent.FilterItemModel>() {

    /**
     * The states are plain ints matched in onBindData. A value outside these three matches no
     * branch, so the indicator views keep whatever visibility the recycled holder last had.
     */
    companion object {
        const val DOWNLOAD_STATE_NONE = 0
        const val DOWNLOAD_STATE_DOWNLOADING = 1
        const val DOWNLOAD_STATE_DOWNLOADED = 2
    }

    /**
     * The listener is attached per holder, not per bind. It reads holder.model when tapped, so a
     * tap does nothing before the first bind or while listener is null.
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.j, viewGroup, false)
        return ViewHolder(view).apply {
            itemView.setOnClickListener {
                model?.also {
                    listener?.onItemClick(it.id)
                }
            }
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: FilterItemModel) {
        viewHolder.model = model
        // The whole Glide load is skipped when the row's context fails isContextAlive. A recycled
        // holder then keeps its previous image.
        viewHolder.itemView.context
            ?.takeIf { isContextAlive(it) }
            ?.let { Glide.with(it) }
            ?.load(model.icon)
            ?.transform(n_2())
            ?.into(viewHolder.ivImage)
        viewHolder.ivImage.isSelected = model.isSelected
        viewHolder.tvName.text = model.name
        viewHolder.tvName.isSelected = model.isSelected
        // NONE shows the download icon and hides the progress bar, and DOWNLOADING does the
        // reverse. Both set the container visible because DOWNLOADED hides it.
        when (model.downloadState) {
            DOWNLOAD_STATE_NONE -> {
                viewHolder.flDownloadState.visibility = View.VISIBLE
                viewHolder.ivDownloadState.visibility = View.VISIBLE
                viewHolder.pbDownloadState.visibility = View.INVISIBLE
            }
            DOWNLOAD_STATE_DOWNLOADING -> {
                viewHolder.flDownloadState.visibility = View.VISIBLE
                viewHolder.ivDownloadState.visibility = View.INVISIBLE
                viewHolder.pbDownloadState.visibility = View.VISIBLE
            }
            DOWNLOAD_STATE_DOWNLOADED -> {
                // Only the container is hidden here and its children are left untouched. This is
                // why the other branches set both children explicitly when they show the container
                // again.
                viewHolder.flDownloadState.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The fields are var but take part in equals and hashCode. Changing one after the model sits
     * in a hash-based collection changes its hash there.
     */
    class FilterItemModel(var id: Int,
                          var icon: String?,
                          var name: String?,
                          var downloadState: Int,
                          var isSelected: Boolean,
                          val downloadUrl: String?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FilterItemModel) return false

            if (id != other.id) return false
            if (icon != other.icon) return false
            if (name != other.name) return false
            if (downloadState != other.downloadState) return false
            if (isSelected != other.isSelected) return false
            if (downloadUrl != other.downloadUrl) return false

            return true
        }

        override fun hashCode(): Int {
            // Example: id 1, null icon, name and url, state 0, not selected gives 1, 31, 961,
            // 29791, then 923521 plus 1237 for false is 924758, and finally 28667498.
            var result = id
            result = 31 * result + (icon?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + downloadState
            result = 31 * result + isSelected.hashCode()
            result = 31 * result + (downloadUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Model(id=$id, icon=$icon, name=$name, downloadState=$downloadState, " +
                    "isSelected=$isSelected, downloadUrl=$downloadUrl)"
        }
    }

    interface OnItemClickListener {
        fun onItemClick(id: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Written by onBindData and read by the click handler from getViewHolder. It is null until
         * the first bind.
         */
        var model: FilterItemModel? = null
        val ivImage: ImageView by bindView(R.id.W)
        val tvName: TextView by bindView(R.id.d1)
        val flDownloadState: FrameLayout by bindView(R.id.w)
        val ivDownloadState: ImageView by bindView(R.id.V)
        val pbDownloadState: ProgressBar by bindView(R.id.i0)
    }
}
