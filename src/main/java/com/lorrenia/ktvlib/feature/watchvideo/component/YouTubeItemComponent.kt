/*
 * Binds a PartyYouTubeBean into a list row: title and channel text, a publish date and a duration
 * that are hidden when not positive, a rounded thumbnail loaded through Glide, and a click that
 * passes the row view and its bean to the optional listener. getViewHolder inflates the row, and
 * ViewHolder looks up its child views once per inflated row. onBindData then fills those cached
 * views again each time a bean is bound to a reused row.
 */
package com.lorrenia.ktvlib.feature.watchvideo.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.watchvideo.bean.PartyYouTubeBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.resource.R as SharedR
import datetime.DateFormatType
import datetime.DateFormatUtil
import itemclick.OnItemClickListener
import com.lorrenia.ktvlib.utils.DurationFormatter

/**
 * youtube item component
 */
class YouTubeItemComponent(var clickListener: OnItemClickListener?) :
    LegoComponent<YouTubeItemComponent.ViewHolder, PartyYouTubeBean>() {
    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself; the
     * parent is passed only so the layout params resolve.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.v5, parent, false
            )
        )
    }

    override fun onBindData(holder: ViewHolder, data: PartyYouTubeBean) {
        holder.title.text = data.title
        holder.channelTitle.text = data.channelTitle
        // publishAt is multiplied by 1000 before formatting, so a value of 1 reaches formatDate as
        // 1000; the else branch hides the view so a recycled row does not keep an earlier bean's
        // date.
        if (data.publishAt > 0) {
            holder.publishDate.visibility = View.VISIBLE
            holder.publishDate.text =
                DateFormatUtil.formatDate(data.publishAt * 1000, DateFormatType.YYYY_MM_DD_HH_MM.value)
        } else {
            holder.publishDate.visibility = View.GONE
        }
        // A zero or negative duration hides the view, for the same recycling reason as the date.
        if (data.duration > 0) {
            holder.duration.visibility = View.VISIBLE
            holder.duration.text = DurationFormatter.formatDuration(data.duration)
        } else {
            holder.duration.visibility = View.GONE
        }
        // The Glide request is built only for a valid context; otherwise the chain is null, no
        // load runs and the thumbnail keeps its current image. The placeholder and the error
        // fallback use the same color.
        holder.itemView.context?.run {
            if (isValidContext(this)) Glide.with(this) else null
        }?.load(data.thumbnail?.url)
            ?.centerCrop()

            ?.transform(RoundedCorners(DensityUtils.dpToPx(4F)))
            ?.placeholder(SharedR.color.q1)
            ?.error(SharedR.color.q1)
            ?.into(holder.thumbnail)

        // clickListener is read when the click happens, so reassigning it also affects rows that
        // are already bound.
        holder.itemView.setOnClickListener { clickListener?.onItemClick(it, data) }
    }


    /**
     * Holds the row's child views, found once by id, behind read-only getters.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnailView: ImageView = itemView.findViewById(R.id.zf)
        private val titleView: TextView = itemView.findViewById(R.id.xD)
        private val channelTitleView: TextView = itemView.findViewById(R.id.wD)
        private val publishDateView: TextView = itemView.findViewById(R.id.uD)
        private val durationView: TextView = itemView.findViewById(R.id.vD)
        val thumbnail: ImageView
            get() = thumbnailView
        val channelTitle: TextView
            get() = publishDateView
        val publishDate: TextView
            get() = durationView
        val duration: TextView
            get() = channelTitleView
        val title: TextView
            get() = titleView
    }
}
