/*
 * Shows recommended users as follow-enabled rows and keeps each row's follow state in sync. A
 * follow tap opens a confirmation dialog, and only a confirmed tap asks the presenter to follow.
 * The presenter reports back through onFollowSuccess, which shows a toast and flips the row.
 * Follow events from UserManager, subscribed once the view exists, go through the same
 * updateFollowState, so follows and unfollows made elsewhere also reach the list.
 */
package com.lorrenia.quasato.connect.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent
import com.lorrenia.quasato.user.model.FollowEvent
import dialog.DialogBuilder
import friend.FriendRecommendPresenter
import friend.FriendRecommendView
import router.CommunityRouter
import router.DeepLinkRouter

class FriendRecommendFragment : BasePageFragment<Any, FriendRecommendView, FriendRecommendPresenter>(), FriendRecommendView {
    override fun createPresenter(): FriendRecommendPresenter {
        return FriendRecommendPresenter()
    }

    override fun createAdapter(): LegoAdapter {
        val component = UserIntroWithFollowComponent(dpToPx(16))
        component.mIsHideUserLevel = true
        component.onFollowListener = object : UserIntroWithFollowComponent.FollowListener {
            override fun onFollow(userID: String) {
                val message = ResourceUtils.getString(R.string.follow_dialog_message)
                // The dialog emits a boolean, and false, such as a cancel, sends no request; the
                // subscription is handed to addDisposable instead of being kept in a field.
                addDisposable(DialogBuilder(context).show(false, message).subscribe { confirm ->
                    if (confirm) {
                        // Uses the same event name as clickEventName in the recommend logger
                        // below.
                        presenter().followUser(userID, "search_findfriends_follow_click")
                    }
                })
            }

            override fun onEnterProfile(userID: String, rInfo: String?) {
                // Rows with an empty user ID do not navigate; rInfo may be null and is forwarded
                // as is.
                if (!TextUtils.isEmpty(userID)) {
                    DeepLinkRouter.open(context, CommunityRouter.getUserProfileUrl(userID, pageSource, rInfo = rInfo))
                }
            }
        }
        component.onLogRecommendListener = UserIntroWithFollowComponent.RecommendLogger(
            clickEventName = "search_findfriends_follow_click",
            clickReasonUserAvatarEventName = "search_findfriends_recommendreasonavatar_click"
        )
        val adapter = TraceLegoAdapter()
        adapter.x(component)
        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addDisposable(UserManager.followEvents().subscribe { onFollowEvent(it) })
    }

    override fun isHeaderEnabled(): Boolean {
        return false
    }

    override fun onFollowSuccess(userID: String) {
        ToastUtils.show(ResourceUtils.getString(R.string.follow_success))
        updateFollowState(userID, true)
    }

    private fun updateFollowState(userId: String, isFollow: Boolean) {
        val legoAdapter = pageAdapter()
        // With no models, nothing is updated.
        val models = legoAdapter.u() ?: return
        // Only the first UserIntroModel with this exact userId is changed; for userId "42", the
        // first model with userId "42" matches and later duplicates keep their old state.
        val targetModel = models.firstOrNull { it is UserIntroWithFollowComponent.UserIntroModel && it.userId == userId } as? UserIntroWithFollowComponent.UserIntroModel
            ?: return
        // The model is changed in place and then passed to w.
        targetModel.followed = isFollow
        legoAdapter.w(targetModel)
    }

    private fun onFollowEvent(followEvent: FollowEvent) {
        updateFollowState(followEvent.userID, followEvent.isFollow)
    }
}
