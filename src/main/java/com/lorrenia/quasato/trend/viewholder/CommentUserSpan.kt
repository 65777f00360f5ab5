/*
 * Makes a commenter's name clickable in the given typeface: a tap passes the commenter's user ID
 * to the holder's onUserClickListener and opens that user's profile from the current activity.
 */
package com.lorrenia.quasato.trend.viewholder

import account.AccountManager2
import android.graphics.Typeface
import android.view.View
import com.lorrenia.quasato.general.bean.tweet.CommentsModel
import com.lorrenia.quasato.trend.view.TypefaceClickSpan
import com.lorrenia.quasato.util.ActivityUtils

class CommentUserSpan(private val commentModel: CommentsModel.CommentModel, private val holder: TrendTweetMusicViewHolder, typeface: Typeface) : TypefaceClickSpan(typeface) {

    override fun onClick(widget: View) {
        commentModel.user?.run {
            // Nothing happens when the comment has no user or the user has no ID.
            this.userID?.let {
                holder.onUserClickListener?.onUserClick(it)
                ActivityUtils.launchUserProfile(AccountManager2.getInstance().getCurrentActivity(), it)
            }
        }
    }
}
