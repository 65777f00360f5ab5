/*
 * Holds a single TopicBannerView found by the topic_banner id; the holder binds nothing itself, so
 * callers set up topicBanner directly.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.banner.TopicBannerView

class TopicBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val topicBanner: TopicBannerView by bindView(R.id.topic_banner)

}
