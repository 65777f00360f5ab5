/*
 * Lists the users who liked the content identified by smId, loading pages through LikesDataSource.
 * newInstance stores the arguments, and lazy properties read them on first use. Any LikeEvent on
 * the EventBus reloads the list. Each card click defers to ContentUserListFragment for navigation,
 * then logs an analytics click under "playdetail:likes".
 */
package com.lorrenia.quasato.newdetail.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.melodi.android.melodi.R
import com.quavarex.lego.b_2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.newdetail.LikesDataSource
import com.lorrenia.quasato.newdetail.component.UserCardItemBinder
import com.lorrenia.quasato.user.model.UserModel
import eventbus.EventBus
import eventbus.RxSchedulers
import interaction.LikeEvent
import analytics.AnalyticsTracker

class ContentLikesFragment : ContentUserListFragment() {
    /**
     * Read lazily from the arguments set by newInstance; a missing key or a null topLikeUserId
     * falls back to an empty string.
     */
    private val smId by lazy { arguments?.getString(SM_ID) ?: "" }
    private val likeUserId by lazy { arguments?.getString(LIKE_USER_ID) ?: "" }
    /**
     * -1 arises only when arguments is null; a missing key returns Bundle's default of 0, which
     * onViewCreated treats as zero likes.
     */
    private val likeCount by lazy { arguments?.getInt(LIKE_COUNT) ?: -1 }

    private val pageName3 = "playdetail:likes"

    /**
     * Called from the base createPresenter, so smId and likeUserId are first resolved there.
     */
    override fun createDataSource(): PageDataSource<UserModel> {
        return LikesDataSource(smId, likeUserId)
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription goes to addDisposable, handing its lifetime to the base fragment rather
        // than this class.
        addDisposable(
            EventBus.getInstance().toObservable(LikeEvent::class.java).compose(RxSchedulers.applySchedulers()).subscribe {
                onLikeEvent(it)
            }
        )
    }

    private fun onLikeEvent(it: LikeEvent) {
        // The event's content is ignored; every LikeEvent reloads the whole list.
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyText(ResourceUtils.getString(R.string.tweet_content_likes_list_no_more_data_817))
        // The choice rests only on the count passed in: 0 picks the "rale" text, while any other
        // value, including -1, picks the general empty text.
        mContentContainer.setEmptyViewMsg(
            ResourceUtils.getString(when (likeCount == 0) {
                true -> R.string.tweet_content_likes_rale_empty_text
                false -> R.string.tweet_content_likes_empty_text
            })
        )
        AnalyticsTracker.getInstance().logPageView(pageName3, null, sourceName, null)
    }

    override fun onUserProfileClick(userId: String?) {
        super.onUserProfileClick(userId)
        AnalyticsTracker.getInstance().logClick(pageName3, "profile", sourceName, mapOf("user_id" to userId))
    }

    override fun onOnlineDeeplinkClick(deeplink: String?) {
        super.onOnlineDeeplinkClick(deeplink)
        AnalyticsTracker.getInstance().logClick(pageName3, "online", sourceName, mapOf("deepLink" to deeplink))
    }

    /**
     * Same adapter as the base class, except the binder also receives likeUserId.
     */
    override fun createAdapter() = b_2().apply { B(UserCardItemBinder(this@ContentLikesFragment, likeUserId)) }

    override fun onMessageClick(userId: String?) {
        super.onMessageClick(userId)
        AnalyticsTracker.getInstance().logClick(pageName3, "message", sourceName, mapOf("user_id" to userId))
    }

    override fun onFollowClick(userModel: UserModel) {
        super.onFollowClick(userModel)
        AnalyticsTracker.getInstance().logClick(pageName3, "follow", sourceName, mapOf("user_id" to userModel.userID))
    }

    companion object {
        private const val SM_ID = "sm_id"
        private const val LIKE_USER_ID = "like_user_id"
        private const val LIKE_COUNT = "like_count"
        /**
         * topLikeUserId may be null; it is stored as null and later read back as an empty string.
         */
        fun newInstance(smId: String, topLikeUserId: String?, likeCount: Int): ContentLikesFragment {
            return ContentLikesFragment().apply {
                arguments = bundleOf(SM_ID to smId, LIKE_USER_ID to topLikeUserId, LIKE_COUNT to likeCount)
            }
        }
    }
}
