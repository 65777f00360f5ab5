/*
 * Displays one song entry in a RecyclerView list. getViewHolder inflates the row, and onBindData
 * loads the icon with Glide, applies the selection state and background, sets the name and the
 * download indicator, and sends row clicks to the optional listener. The download state is an Int
 * taken from the companion constants, and it decides which indicator views are visible. Each bind
 * replaces the click handler, so a click always reports the model most recently bound to that
 * holder.
 */
package com.lorrenia.recorder.recorderlib.ui.component

import android.graphics.PorterDuff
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
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext

class SongPropsComponent : LegoComponent<SongPropsComponent.ViewHolder, SongPropsComponent.Model>() {

    /**
     * Values for Model.downloadState; setDownloadState treats any value other than 1 or 2 the same
     * as DOWNLOAD_STATE_NON.
     */
    companion object {

        const val DOWNLOAD_STATE_NON = 0
        const val DOWNLOAD_STATE_DOWNLOADING = 1
        const val DOWNLOAD_STATE_DOWNLOADED = 2
    }

    /**
     * The host assigns this; while it is null, row clicks do nothing.
     */
    var listener: OnItemClickListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.t1, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHoler: ViewHolder, model: Model) {
        // A null or empty iconUrl falls back to a bundled drawable. Both branches apply the same
        // transform, and both skip loading entirely when the view's context fails isValidContext.
        if (model.iconUrl.isNullOrEmpty()) {
            val context = viewHoler.itemView.context
            val requestManager = if (context != null && context.isValidContext()) Glide.with(context) else null
            requestManager?.load(R.drawable.V)?.transform(n_2())?.into(viewHoler.ivImage)
        } else {
            val context = viewHoler.itemView.context
            val requestManager = if (context != null && context.isValidContext()) Glide.with(context) else null
            requestManager?.load(model.iconUrl)?.transform(n_2())?.into(viewHoler.ivImage)
        }
        viewHoler.flIcon.isSelected = model.isSelected
        // Ids above zero get one background drawable; zero or negative ids get the other.
        if (model.id > 0) {
            viewHoler.ivImage.setBackgroundResource(R.drawable.R)
        } else {
            viewHoler.ivImage.setBackgroundResource(R.drawable.Q)
        }
        viewHoler.tvName.text = model.name ?: ""
        viewHoler.tvName.isSelected = model.isSelected
        setDownloadState(viewHoler, model.downloadState)
        // adapterPosition is read when the click happens, not at bind time, so it matches the
        // row's current position. It can be RecyclerView.NO_POSITION while the row is being
        // removed.
        viewHoler.itemView.setOnClickListener {
            listener?.onItemClick(model.id, viewHoler.adapterPosition, model.name)
        }
    }

    /**
     * While downloading, the container shows a tinted progress bar. Once downloaded, the whole
     * indicator is hidden. Any other state shows the container with the static icon.
     */
    private fun setDownloadState(viewHolder: ViewHolder, state: Int) {
        when (state) {
            DOWNLOAD_STATE_DOWNLOADING -> {
                viewHolder.flDownloadState.visibility = View.VISIBLE
                viewHolder.ivDownloadState.visibility = View.GONE
                viewHolder.pbDownloadState.visibility = View.VISIBLE
                // The tint is applied to the indeterminate drawable every time this state is
                // bound.
                viewHolder.pbDownloadState.indeterminateDrawable.setColorFilter(
                    ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1),
                    PorterDuff.Mode.SRC_ATOP
                )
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

    data class Model(
        var id: Int,
        var iconUrl: String?,
        var name: String?,
        // 0:未下载 1:下载中 2:下载完成
        var downloadState: Int,
        // 是否选中
        var isSelected: Boolean
    )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flIcon by bindView<FrameLayout>(R.id.H1)
        val ivImage by bindView<ImageView>(R.id.p3)
        val flDownloadState by bindView<FrameLayout>(R.id.D1)
        val ivDownloadState by bindView<ImageView>(R.id.Y2)
        val pbDownloadState by bindView<ProgressBar>(R.id.I5)
        val tvName by bindView<TextView>(R.id.mb)
    }


    interface OnItemClickListener {
        fun onItemClick(id: Int, position: Int, name: String?)
    }
}
