/*
 * Records a follow or unfollow click on a tweet author as an analytics event. It uses the
 * adapter's fixed parameters, the item's position and the tweet details, and takes the page and
 * source names from the adapter's context.
 */
package com.lorrenia.quasato.detail.component

import android.widget.ToggleButton
import com.lorrenia.quasato.user.model.BaseUserModel
import logging.LogParams
import analytics.AnalyticsTracker
import listener.OnViewClickListener

class TweetFollowClickListener(private val holder: TweetExhibitAdapter.TweetExhibitHolder, private val adapter: TweetExhibitAdapter) : OnViewClickListener<ToggleButton> {
    override fun onClick(view: ToggleButton): Boolean {
        // The action comes from the bean's isFollowed flag when the click happens: true logs
        // "unfollow", and false or missing logs "follow".
        val action = if (holder.model.origin.tweetBean?.user?.isFollowed == true) {
            "unfollow"
        } else {
            "follow"
        }

        // The fixed parameters are copied first, so index, sm_id and adult_content overwrite any
        // keys with the same names.
        val params = mutableMapOf<String, Any?>().also { param ->
            param.putAll(adapter.fixedParams)
            param["index"] = holder.adapterPosition
            param["sm_id"] = holder.model.origin.tweetBean?.tweetId
            param["adult_content"] = BaseUserModel.getAdultContentLogType(holder.model.origin.tweetBean?.grade)
        }
        // The adapter's context must implement LogParams; otherwise this cast throws.
        val self = (adapter.context as LogParams)
        AnalyticsTracker.getInstance().logClick(self.getPageName(), action, self.getSourceName(), params)
        return false
    }
}
