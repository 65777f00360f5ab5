package com.lorrenia.quasato.newsing.presenter

import android.content.Context
import analytics.LogRecorder
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.user.UserManager

/**
 * What the sing home's user and playlist cards do: a name or avatar opens the user's profile, a
 * playlist card its page, and follow and unfollow go to the server, each logged under the page's
 * names. [isHomeModule] tells a card on the home's own module from one on its full list.
 */
open class AppreciationPlugItemPresenter @JvmOverloads constructor(
    private val isHomeModule: Boolean,
    private val pageName: String? = null,
    private val sourceName: String? = null,
) : TweetUserComponent.TweetUserInteraction {

    private val logPage: String
        get() = pageName ?: if (isHomeModule) "singhomepage" else "sub_appreciation_plug_page"

    override fun onItemExposed(params: Map<String, Any?>) {
        LogRecorder.getInstance().logShow(logPage, "user_card", sourceName, params)
    }

    override fun onUserNameClick(ctx: Context, userId: String?) {
        LogRecorder.getInstance().logClick(logPage, "user_name", sourceName, userId)
        DeeplinkRouter.openUserProfile(ctx, userId)
    }

    override fun onProfileOpen(ctx: Context, userId: String?) {
        LogRecorder.getInstance().logClick(logPage, "avatar", sourceName, userId)
        DeeplinkRouter.openUserProfile(ctx, userId)
    }

    override fun onPlayListOpen(ctx: Context, playListId: Long, activityId: Long) {
        LogRecorder.getInstance().logClick(logPage, "playlist", sourceName, playListId, activityId)
        PlayListDetailActivity.start(ctx, playListId)
    }

    override fun onFollow(userId: String?, params: Map<String, Any?>) {
        if (userId.isNullOrEmpty()) return
        UserManager.follow(logPage, userId, extra = params).subscribe({}, {})
    }

    override fun onUnfollow(userId: String?, params: Map<String, Any?>) {
        if (userId.isNullOrEmpty()) return
        UserManager.unfollow(logPage, userId).subscribe({}, {})
    }
}
