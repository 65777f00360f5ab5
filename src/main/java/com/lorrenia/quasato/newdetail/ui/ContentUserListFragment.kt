/*
 * Base for paged lists of user cards. A subclass supplies the PageDataSource, which
 * createPresenter wraps in a FollowUserPresenter. The fragment acts as the card listener, opening
 * profiles, chats and online deeplinks through DeeplinkRouter. Following updates the card locally
 * before the presenter sends the request.
 */
package com.lorrenia.quasato.newdetail.ui

import com.melodi.android.melodi.R
import com.quavarex.lego.b_2
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.newdetail.component.UserCardItemBinder
import com.lorrenia.quasato.newdetail.contract.FollowUserPresenter
import com.lorrenia.quasato.newdetail.contract.UserListView
import com.lorrenia.quasato.user.model.UserModel
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import util.UserIdUtils

abstract class ContentUserListFragment : BasePageFragment<UserModel, UserListView, FollowUserPresenter>(),
    UserCardItemBinder.UserCardListener, UserListView {

    override val layoutId: Int get() = R.layout.fragment_content_comment

    abstract fun createDataSource(): PageDataSource<UserModel>

    override fun createAdapter() = b_2().apply { B(UserCardItemBinder(this@ContentUserListFragment)) }

    /**
     * Calls the subclass's createDataSource, so any arguments it reads must already be available
     * when the presenter is created.
     */
    override fun createPresenter(): FollowUserPresenter = FollowUserPresenter(createDataSource())

    override fun onUserProfileClick(userId: String?) {
        DeeplinkRouter.open(requireContext(), DeepLinks.getProfileUrl(userId))
    }

    override fun onMessageClick(userId: String?) {
        DeeplinkRouter.open(requireContext(), DeepLinks.getChatUrl(1, UserIdUtils.toImId(userId)))
    }

    override fun onFollowClick(userModel: UserModel) {
        // The model is marked followed and handed to the adapter before presenter.followUser runs,
        // so the card changes without waiting for the request.
        userModel.isFollowed = true
        adapter.A(userModel)
        presenter.followUser(userModel)
    }

    override fun onOnlineDeeplinkClick(deeplink: String?) {
        DeeplinkRouter.open(requireContext(), deeplink)
    }
}
