/*
 * Binds one props item by loading its icon with rounded corners, showing its name and selection,
 * and showing its download state through two status views. getViewHolder inflates the row, and
 * bindView resolves the row's views lazily. onBindData fills the row from a Model and wires a
 * debounced click that passes the item's id, current adapter position and name to listener.
 */
package com.lorrenia.livelib.props.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick

class LivePropsComponent : LegoComponent<LivePropsComponent.ViewHolder, LivePropsComponent.Model>() {
    companion object {
        /**
         * Values expected in Model.downloadState; setDownloadState treats any other number the
         * same as DOWNLOAD_STATE_NON.
         */
        const val DOWNLOAD_STATE_NON = 0
        const val DOWNLOAD_STATE_DOWNLOADING = 1
        const val DOWNLOAD_STATE_DOWNLOADED = 2
    }

    var listener: ItemClickListener? = null

    /**
     * While downloading or not yet downloaded, exactly one of the two status views is visible;
     * once downloaded, both are hidden.
     */
    private fun setDownloadState(viewHolder: ViewHolder, downloadState: Int) {
        when (downloadState) {
            DOWNLOAD_STATE_DOWNLOADING -> {
                viewHolder.ivDownloadState.visibility = View.GONE
                viewHolder.pbDownloadState.visibility = View.VISIBLE
            }
            DOWNLOAD_STATE_DOWNLOADED -> {
                viewHolder.ivDownloadState.visibility = View.GONE
                viewHolder.pbDownloadState.visibility = View.GONE
            }
            else -> {
                viewHolder.ivDownloadState.visibility = View.VISIBLE
                viewHolder.pbDownloadState.visibility = View.GONE
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.C4, viewGroup, false))
    }

    override fun onBindData(viewHoler: ViewHolder, model: Model) {
        // A null or empty url loads the bundled N0 drawable with the same transforms, so the
        // placeholder gets the same rounded shape as real icons.
        if (!model.iconUrl.isNullOrEmpty()) {
            // The load is skipped entirely when the context is no longer alive, so the image view
            // keeps whatever it already shows.
            viewHoler.itemView
                    .context?.takeIf { it.isContextAlive }
                    ?.let { context -> Glide.with(context) }
                    ?.load(model.iconUrl)
                    ?.transform(l_2(), RoundedCorners(12.dp))
                    ?.into(viewHoler.ivImage)
        } else {
            viewHoler.itemView.context?.takeIf { it.isContextAlive }
                    ?.let { context -> Glide.with(context) }
                    ?.load(R.drawable.N0)
                    ?.transform(l_2(), RoundedCorners(12.dp))
                    ?.into(viewHoler.ivImage)
        }
        // The icon frame and the name both take the model's selection flag, so their
        // selected-state styling changes together.
        viewHoler.flIcon.isSelected = model.isSelected
        viewHoler.tvName.text = (model.name?: "")
        viewHoler.tvName.isSelected = model.isSelected
        setDownloadState(viewHoler, model.downloadState)
        // The position is read from adapterPosition at tap time rather than at bind time, so moves
        // after binding are reflected, while id and name come from the model captured in this
        // bind.
        viewHoler.itemView.setOnDebouncedClick {
            listener?.onItemClick(model.id, viewHoler.adapterPosition, model.name)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val flIcon: FrameLayout by bindView(R.id.U1)
        val ivImage: ImageView by bindView(R.id.x5)
        val ivDownloadState: ImageView by bindView(R.id.R4)
        val pbDownloadState: ProgressBar by bindView(R.id.zd)
        val tvName: TextView by bindView(R.id.fj)
    }

    data class Model(
            var id: Int,
            var iconUrl: String?,
            var name: String?,
            var downloadState: Int,
            var isSelected: Boolean
    )

    interface ItemClickListener {
        fun onItemClick(id: Int, position: Int, name: String?)
    }
}
