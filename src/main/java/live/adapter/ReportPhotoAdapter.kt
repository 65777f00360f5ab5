/*
 * Binds one slot for a report's attached photos. A slot with no URL is drawn as an empty tile;
 * otherwise the image is loaded, and a delete button appears if the bean allows deletion. Both
 * cases report clicks through ReportPhotoListener: the empty tile by adapter position and the
 * delete button by bean.
 */
package live.adapter

import adapter.ViewHolderDelegate
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveReportBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import imageloader.ImageLoader

class ReportPhotoAdapter(private val listener: ReportPhotoListener) :
    ViewHolderDelegate<ReportPhotoAdapter.ReportPhotoHolder, LiveReportBean.ReportPhoto>() {

    override fun createViewHolder(vp: ViewGroup): ReportPhotoHolder {
        return ReportPhotoHolder(
            LayoutInflater.from(vp.context)
                .inflate(R.layout.item_live_report_photo, vp, false)
        )
    }

    override fun onBindViewHolder(holder: ReportPhotoHolder, data: LiveReportBean.ReportPhoto) {
        if (TextUtils.isEmpty(data.url)) {
            holder.vEmptyPhoto.visibility = View.VISIBLE
            holder.ivPhoto.visibility = View.INVISIBLE
            holder.vPhotoDelete.visibility = View.INVISIBLE
            holder.root.setBackgroundResource(R.drawable.bg_report_photo_empty)
            // The position is read when the click happens, so it reflects any moves since binding.
            // It can be RecyclerView.NO_POSITION if the holder is no longer attached.
            holder.vEmptyPhoto.setOnClickListener {
                listener.onPhotoRemoveAt(holder.adapterPosition)
            }
        } else {
            holder.vEmptyPhoto.visibility = View.INVISIBLE
            holder.ivPhoto.visibility = View.VISIBLE
            // Both the memory cache and the disk cache are skipped, so each bind fetches the URL
            // again instead of showing a cached copy.
            ImageLoader.with(holder.ivPhoto)
                .load(data.url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.ivPhoto)
            // The listener is set only when the slot is deletable. Otherwise the button is made
            // invisible, so any listener left over from an earlier binding on the recycled view is
            // not reachable.
            if (data.isCanDelete) {
                holder.vPhotoDelete.visibility = View.VISIBLE
                holder.vPhotoDelete.setOnClickListener {
                    listener.onPhotoRemove(data)
                }
            } else {
                holder.vPhotoDelete.visibility = View.INVISIBLE
            }
            // Clears the empty-tile background that a recycled holder may still carry from an
            // earlier empty binding.
            holder.root.background = null
        }
    }

    class ReportPhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View by bindView(R.id.report_photo_root)
        val ivPhoto: ImageView by bindView(R.id.iv_photo)
        val vEmptyPhoto: View by bindView(R.id.v_empty_photo)
        val vPhotoDelete: View by bindView(R.id.v_photo_delete)
    }

    interface ReportPhotoListener {
        fun onPhotoRemoveAt(position: Int)
        fun onPhotoRemove(data: LiveReportBean.ReportPhoto)
    }
}
