/*
 * Exposes the TweetPublishBar found under the send_bar id through bindView and has no binding
 * logic of its own, so callers configure the bar directly.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.view.tweet.TweetPublishBar

class TweetSendBarViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
    val sendBar:TweetPublishBar by bindView(R.id.send_bar)
}
