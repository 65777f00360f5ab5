/*
 * Lists the viewers of the content identified by smId, loading pages through ViewersDataSource. It
 * has the same structure as the likes list but does not listen for any event to reload. The
 * playCount argument only chooses the empty-list message. Every card action runs the base
 * navigation first, then logs an analytics click under "playdetail:views".
 */
package com.lorrenia.quasato.newdetail.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.newdetail.ViewersDataSource
import com.lorrenia.quasato.user.model.UserModel
import analytics.AnalyticsTracker

class ContentViewerFragment : ContentUserListFragment() {

    private val smId by lazy { arguments?.getString(SM_ID) ?: "" }
    /**
     * -1L arises only when arguments is null; a missing key returns Bundle's default of 0L, which
     * selects the "rale" empty text.
     */
    private val playCount by lazy { arguments?.getLong(PLAY_COUNT) ?: -1L }

    override fun createDataSource(): PageDataSource<UserModel> {
        return ViewersDataSource(smId)
    }

    /**
     * Page name shared by the page-view event and every click event this fragment logs.
     */
    private val pageName4 = "playdetail:views"

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyText(ResourceUtils.getString(R.string.tweet_content_viewers_list_no_more_data_817))
        // A count of exactly 0L picks the "rale" text; any other value, including -1L, picks the
        // general views empty text.
        mContentContainer.setEmptyViewMsg(
            ResourceUtils.getString(when (playCount == 0L) {
                true -> R.string.tweet_content_views_rale_empty_text
                false -> R.string.tweet_content_views_empty_text
            })
        )
        AnalyticsTracker.getInstance().logPageView(pageName4, null, sourceName, null)
    }

    /**
     * super runs first, so the profile opens even if logging fails; the same order holds for the
     * other three handlers.
     */
    override fun onUserProfileClick(userId: String?) {
        super.onUserProfileClick(userId)
        AnalyticsTracker.getInstance().logClick(pageName4, "profile", sourceName, mapOf("user_id" to userId))
    }

    override fun onOnlineDeeplinkClick(deeplink: String?) {
        super.onOnlineDeeplinkClick(deeplink)
        AnalyticsTracker.getInstance().logClick(pageName4, "online", sourceName, mapOf("deepLink" to deeplink))
    }

    override fun onMessageClick(userId: String?) {
        super.onMessageClick(userId)
        AnalyticsTracker.getInstance().logClick(pageName4, "message", sourceName, mapOf("user_id" to userId))
    }

    override fun onFollowClick(userModel: UserModel) {
        super.onFollowClick(userModel)
        AnalyticsTracker.getInstance().logClick(pageName4, "follow", sourceName, mapOf("user_id" to userModel.userID))
    }

    companion object {

        private const val SM_ID = "sm_id"
        private const val PLAY_COUNT = "play_count"

        /**
         * The count is stored as a Long so that getLong reads it back under PLAY_COUNT.
         */
        fun newInstance(smId: String, playCount: Long): ContentViewerFragment {
            return ContentViewerFragment().apply {
                arguments = bundleOf(
                    SM_ID to smId,
                    PLAY_COUNT to playCount
                )
            }
        }
    }
}
