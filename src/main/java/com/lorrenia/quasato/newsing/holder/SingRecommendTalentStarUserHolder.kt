/*
 * Binds a user row with avatar, stage name and follow state, and adds a follower-count line under
 * it. The count line is built in bind after the base binding has run.
 */
package com.lorrenia.quasato.newsing.holder

import android.view.View
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.viewholder.TweetUserViewHolder
import formatter.NumberFormatter

class SingRecommendTalentStarUserHolder(rootView: View, logPage: String, playListTag: String) : TweetUserViewHolder(rootView, logPage, playListTag) {

    override fun bindUser(holder: TweetUserViewHolder?, model: TrendBaseTweetViewModel?) {
        if (holder == null) return
        if (model == null) return
        // A model without a user leaves the avatar, name and follow views untouched.
        val user = model.user ?: return
        holder.imgUserIcon.setAvatarInfo(user.avatar)
        holder.txtUserName.setName(user.stageName)
        holder.tvFollow.setFollow(user.isFollowed)
    }

    override fun bind(data: TrendBaseTweetViewModel) {
        super.bind(data)
        // A null follower count is treated as 0, so the count line is hidden for both missing and
        // zero counts.
        val followers = (data.user?.followerCount ?: 0L).toLong()
        if (followers > 0L) {
            val formatFollow = NumberFormatter.formatCount(followers)
            tvLocation.visibility = View.VISIBLE
            // The formatted count and a second string resource are inserted into a format string,
            // and the result replaces whatever tvLocation showed before.
            tvLocation.text = ResourceUtils.formatString(R.string.Af0, formatFollow, ResourceUtils.getString(R.string.ol))
        } else {
            tvLocation.visibility = View.GONE
        }
    }

    override val headerType: Int?
        get() = -1

    override val footerType: Int?
        get() = 2
}
