/*
 * The following tab. It uses fixed page names, "notification_following" for the current page and
 * class name and "messagefollowpage" for logging, and takes its source from the "SOURCE" argument.
 * Its presenter is built around a ListViewHolder keyed to the following feed and attached to the
 * list, and it also gets the source and page name. showToast opens a user profile instead of a
 * link.
 */
package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import com.lorrenia.quasato.message.presenter.FollowingMessagePresenter
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import feed.ListViewHolder
import feed.TrendFeedType
import app.messagecenter.SystemMessagePresenter
import tracking.PageTracker

class MessageTabFollowFragment : MessageTabBaseFragment() {

    override fun onPageShown(visible: Boolean) {
        super.onPageShown(visible)
        // Tracked on every call, whether visible is true or false.
        PageTracker.getInstance().trackPageShow(getCurrentPageName(), null, null, null)

    }

    override fun getSourceName(): String? {
        // Overriding this ends the base class's loop between getSourceName and logSource. A null
        // source here gives the list a 10 dp top inset.
        return mSource
    }

    override fun showToast(url: String?) {
        // The url value is used as the profile argument and tagged with "follow_friend_rec";
        // context may be null if the fragment is detached.
        DeeplinkRouter.open(context, DeepLinks.userProfile(url, "follow_friend_rec"))
    }

    override fun createPresenter(): SystemMessagePresenter {
        return FollowingMessagePresenter(ListViewHolder.create().also {
            it.setPageKey(TrendFeedType.NOTIFICATION_FOLLOWING_PAGE.key)
            it.attachRecyclerView(mRecyclerView)
        }, mSource, getCurrentPageName())
    }

    override fun getLogPageName(): String {
        // Reached through logPage and getPageName, so this is the name the base class logs under.
        return "messagefollowpage"
    }

    override fun useLoadingPlaceholder(): Boolean {
        return true;
    }

    override fun getClassName(): String? {
        return getCurrentPageName()
    }

    override fun getCurrentPageName(): String {
        return "notification_following"
    }

    companion object FollowFactory {
        /**
         * Only "SOURCE" is stored, so "page_type" reads as null in onPageShown.
         */
        fun create(source: String?): MessageTabFollowFragment {
            val fragment = MessageTabFollowFragment()
            val bundle = Bundle()
            bundle.putString("SOURCE", source)
            fragment.arguments = bundle
            return fragment
        }
    }
}
