/*
 * Binds video entries into cards showing a cover, title, channel, and an optional publish time and
 * duration. The view holder looks up its child views once when it is created; each bind fills them
 * in, hides the time fields when they are not positive, and resets the card's click listener to
 * report the current entry. Clicks go to the optional PartyUserClickListener given to the
 * constructor.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.ktv.bean.PartyYouTubeBean
import imageloader.ImageLoader
import listener.PartyUserClickListener
import com.lorrenia.ktvlib.utils.DurationFormatter

class PartyYouTubeAdapter(private var clickListener: PartyUserClickListener?) :
    ViewHolderDelegate<PartyYouTubeAdapter.PartyYouTubeViewHolder, PartyYouTubeBean>() {

    override fun createViewHolder(parent: ViewGroup): PartyYouTubeViewHolder {
        return PartyYouTubeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_party_youtube,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder2(holder: PartyYouTubeViewHolder, model: PartyYouTubeBean) {
        holder.titleView.text = model.title
        holder.channelView.text = model.channelTitle
        // publishAt is multiplied by 1000 before formatting, so it is taken as seconds; for
        // example, 1 becomes 1000 ms. Values of 0 or below hide the field.
        if (model.publishAt > 0L) {
            holder.publishView.visibility = View.VISIBLE
            holder.publishView.text =
                DateFormatter.format(
                    model.publishAt * 1000L,
                    DateFormatType.YYYY_MM_DD_HH_MM.value
                )
        } else {
            holder.publishView.visibility = View.GONE
        }
        if (model.duration > 0) {
            holder.durationView.visibility = View.VISIBLE
            holder.durationView.text = DurationFormatter.formatDuration(model.duration)
        } else {
            holder.durationView.visibility = View.GONE
        }
        // A null thumbnail url falls through to the image loader, and the same placeholder colour
        // is shown both while loading and on error. The corner radius is 4dp converted to pixels.
        ImageLoader.with(holder.itemView.context)
            .load(model.thumbnail?.url)
            .centerCrop()
            .transform(RoundedCorners(DensityUtils.dip2px(4f)))
            .placeholder(GeneralR.color.image_placeholder)
            .error(GeneralR.color.image_placeholder)
            .into(holder.coverView)
        // The listener is set again on every bind so that it captures the model now shown, not the
        // one the holder first displayed.
        holder.itemView.onCardClick(this, model)
    }


    class PartyYouTubeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.iv_video_cover)
        val titleView: TextView = itemView.findViewById(R.id.tv_video_title)
        val durationView: TextView = itemView.findViewById(R.id.tv_video_time)
        val channelView: TextView = itemView.findViewById(R.id.tv_video_channel_title)
        val publishView: TextView = itemView.findViewById(R.id.tv_video_publish_at)
    }

    /**
     * The listener is read when the tap happens, so a null listener makes the tap do nothing.
     */
    private fun View.onCardClick(adapter: PartyYouTubeAdapter, data: PartyYouTubeBean) {
        setOnClickListener {
            adapter.clickListener?.onItemClick(it, data)
        }
    }
}
