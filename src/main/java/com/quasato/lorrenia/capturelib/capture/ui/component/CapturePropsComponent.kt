/*
 * Binds props rows: an icon loaded by Glide, a name, a selection highlight on the icon frame and
 * the label, and a download-state badge. setDownloadState maps the Model's downloadState to the
 * visibility of the badge frame, its icon and its spinner. A click passes id, adapter position and
 * name to the listener field, which CapturePropsAdapter fills with a relay to its own listener.
 */
package com.quasato.lorrenia.capturelib.capture.ui.component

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
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive

class CapturePropsComponent : LegoComponent<CapturePropsComponent.ViewHolder, CapturePropsComponent.Model>() {
    /**
     * downloadState is expected to be one of the DOWNLOAD_STATE constants, and any other value is
     * shown like DOWNLOAD_STATE_NON.
     */
    data class Model(@JvmField var id: Int, @JvmField var iconUrl: String?, @JvmField var name: String?, @JvmField var downloadState: Int, @JvmField var isSelected: Boolean) {
    }

    interface PropClickListener {
        fun onItemClick(id: Int, position: Int, name: String?)
    }

    companion object {
        const val DOWNLOAD_STATE_NON = 0
        const val DOWNLOAD_STATE_DOWNLOADING = 1
        const val DOWNLOAD_STATE_DOWNLOADED = 2
    }

    var listener: PropClickListener? = null

    private fun setDownloadState(holder: ViewHolder, dState: Int) {
        // Every branch sets all three views, because holders are recycled. For example, 0 shows
        // the frame and icon and hides the spinner; 1 shows the frame and spinner and hides the
        // icon; 2 hides the whole badge; and 5 falls into else and looks like 0.
        when (dState) {
            CapturePropsComponent.DOWNLOAD_STATE_NON -> {
                holder.flDownloadState.visibility = View.VISIBLE
                holder.ivDownloadState.visibility = View.VISIBLE
                holder.pbDownloadState.visibility = View.GONE
            }
            CapturePropsComponent.DOWNLOAD_STATE_DOWNLOADING -> {
                holder.flDownloadState.visibility = View.VISIBLE
                holder.ivDownloadState.visibility = View.GONE
                holder.pbDownloadState.visibility = View.VISIBLE
            }
            CapturePropsComponent.DOWNLOAD_STATE_DOWNLOADED -> {
                holder.flDownloadState.visibility = View.GONE
                holder.ivDownloadState.visibility = View.GONE
                holder.pbDownloadState.visibility = View.GONE
            }
            else -> {
                holder.flDownloadState.visibility = View.VISIBLE
                holder.ivDownloadState.visibility = View.VISIBLE
                holder.pbDownloadState.visibility = View.GONE
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val view = layoutInflater.inflate(R.layout.capture_props_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHoler: ViewHolder, model: Model) {
        // A null or empty iconUrl loads the bundled drawable instead. Both branches skip loading
        // when the context is not alive, which leaves the old image in place.
        if (model.iconUrl.isNullOrEmpty()) {
            viewHoler.itemView.context?.takeIf { it.isAlive() }
                    ?.let {
                        Glide.with(it)
                    }
                    ?.load(R.drawable.j)
                    ?.transform(n_2())
                    ?.into(viewHoler.ivImage)
        } else {
            viewHoler.itemView.context?.takeIf { it.isAlive() }
                    ?.let {
                        Glide.with(it)
                    }
                    ?.load(model.iconUrl)
                    ?.transform(n_2())
                    ?.into(viewHoler.ivImage)
        }
        viewHoler.flIcon.isSelected = model.isSelected
        // The background depends only on the sign of id: id 3 gets h, while id 0 or -1 gets g.
        viewHoler.ivImage.setBackgroundResource(if (model.id > 0) R.drawable.h else R.drawable.g)
        viewHoler.tvName.text = model.name ?: ""
        viewHoler.tvName.isSelected = model.isSelected
        this.setDownloadState(viewHoler, model.downloadState)
        // Both the listener and adapterPosition are read when the click happens, not at bind time.
        // The position therefore reflects moves since binding, and it can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        viewHoler.itemView.setOnClickListener {
            listener?.also {
                it.onItemClick(model.id, viewHoler.adapterPosition, model.name)
            }
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flIcon: FrameLayout by bindView(R.id.D)
        val ivImage: ImageView by bindView(R.id.A0)
        val tvName: TextView by bindView(R.id.n3)
        val flDownloadState: FrameLayout by bindView(R.id.B)
        val ivDownloadState: ImageView by bindView(R.id.t0)
        val pbDownloadState: ProgressBar by bindView(R.id.I1)
    }
}
