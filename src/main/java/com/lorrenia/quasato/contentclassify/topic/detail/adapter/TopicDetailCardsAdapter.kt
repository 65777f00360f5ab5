/*
 * Shows a list of topic extra cards in `TopicDetailCardHolder` rows. Each bind sets margins by
 * position and loads the background through Glide when the context is valid. It then fills the
 * title and description, adds a debounced click that opens the card's deeplink, and switches
 * between the red dot and the hot label according to the card's style type.
 */
package com.lorrenia.quasato.contentclassify.topic.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicExtraCard
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.starmakerapp.R
import deeplink.DeepLinkRouter

class TopicDetailCardsAdapter(private var dataList: MutableList<TopicExtraCard>?, private val topicId: String?) : RecyclerView.Adapter<TopicDetailCardHolder>() {

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return dataList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicDetailCardHolder {
        return TopicDetailCardHolder(LayoutInflater.from(parent.context).inflate(R.layout.ye, parent, false))
    }

    override fun onBindViewHolder(holder: TopicDetailCardHolder, position: Int) {
        // A card with no deeplink does nothing when clicked.
        fun openDeeplink(card: TopicExtraCard) {
            card.deeplink?.let { link ->
                DeepLinkRouter.open(holder.itemView.context, link)
            }
        }
        val hashMap = HashMap<String, String>()
        hashMap["data_topic_id"] = topicId
                ?: ""
        hashMap["pos_gg_id"] = dataList?.get(position)?.id
                ?: ""
        // Skips binding when the list is null or holds null at this position.
        dataList?.get(position)?.let { card ->
            if (position == 0) {
                holder.itemView.setStartMarginPx(ResourceUtils.dpToPx(15))
            } else if (position == dataList?.size?.minus(1)) {
                holder.itemView.applyMarginEnd(ResourceUtils.dpToPx(15).toFloat())
                holder.itemView.setStartMarginPx(ResourceUtils.dpToPx(10))
            } else {
                holder.itemView.setStartMarginPx(ResourceUtils.dpToPx(10))
            }
            // Glide is used only for a valid context; otherwise the null chain skips the image
            // load.
            holder.itemView.context?.let { context ->
                if (context.isContextValid()) {
                    Glide.with(context)
                } else {
                    null
                }
            }?.load(card.bgUrl)?.transform(l_2())?.into(holder.ivBackground)
            holder.tvTitle.text = card.title
            holder.tvDesc.text = card.desc
            holder.itemView.setOnDebouncedClick {
                openDeeplink(card)
            }
            // Type 1 shows the red dot and hides the hot label with `INVISIBLE`. Type 2 shows the
            // hot label with `iconText`, or an empty string, and removes the dot with `GONE`. A
            // null style or any other type leaves both views' visibility unchanged.
            card.style?.let { style ->
                when (style.t) {
                    1 -> {
                        holder.ivRedDot.visibility = View.VISIBLE
                        holder.tvHot.visibility = View.INVISIBLE
                    }
                    2 -> {
                        holder.tvHot.visibility = View.VISIBLE
                        holder.ivRedDot.visibility = View.GONE
                        holder.tvHot.text = style.iconText ?: ""
                    }
                }
            }
        }
    }
}
