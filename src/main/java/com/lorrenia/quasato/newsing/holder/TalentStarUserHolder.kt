/*
 * Extends the base user row with a follower-count line that replaces tvLocation. The line shows
 * only for a positive count, and the holder keeps the base class's user binding, header and
 * footer.
 */
package com.lorrenia.quasato.newsing.holder

import android.view.View
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.viewholder.TweetUserViewHolder
import formatter.NumberFormatter

class TalentStarUserHolder(rootView: View, logPage: String, playListTag: String) : TweetUserViewHolder(rootView, logPage, playListTag) {

    override fun bind(data: TrendBaseTweetViewModel) {
        super.bind(data)
        // Both a null count and a count of 0 hide the line. For example, a user with no
        // followerCount gets tvLocation set to GONE.
        val followers = (data.user?.followerCount ?: 0L).toLong()
        if (followers > 0L) {
            val formatFollow = NumberFormatter.formatCount(followers)
            tvLocation.visibility = View.VISIBLE
            tvLocation.text = ResourceUtils.formatString(R.string.Af0, formatFollow, ResourceUtils.getString(R.string.ol))
        } else {
            tvLocation.visibility = View.GONE
        }
    }
}
