/*
 * Relays a feed item's exposure, avatar and name taps, and follow and unfollow actions to
 * analytics, UserManager and deep-link routing. Follow and unfollow each build a one-off callback
 * that toasts on error or failure and logs the attempt in onComplete with the callback's code. The
 * disposable of each follow or unfollow request goes into a holder that is created on first use.
 * Every handled tap, follow or unfollow then shows the language guide for the source name.
 */
package com.lorrenia.quasato.newsing.presenter

import app.trend.adapter.TweetBaseAdapter
import analytics.AnalyticsTracker
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.guide.language.LanguageGuide
import com.lorrenia.quasato.user.model.FollowResponseBean
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import event.FollowEvents
import reactive.EventBus
import response.ContestResponse
import session.UserManager
import tracker.FollowTracker
import zl0.a_2
import zl0.b_2

/**
 * 用来代理 feed流中的关注事件, 简单的 mvp 封装
 */
class FollowPresenter(private var pageName: String?, private var sourceName: String?, private val followTag: String, private val httpClient: ApiClient, private val fragmentManager: FragmentManager?) : TweetBaseAdapter.TweetInteraction {
    /**
     * Stays null until the first follow or unfollow request is made.
     */
    private var disposables: a_2? = null

    override fun onExposed(params: Map<String, Any?>) {
        FollowTracker.trackExposure(params, pageName, sourceName)
    }

    /**
     * Logs a click with the page as data source and the tapped uid as target, then opens that
     * user's profile.
     */
    override fun onAvatarClick(ctx: Context, uid: String?) {
        AnalyticsTracker.getInstance().trackEvent(
                pageName,
                "user_name",
                sourceName,
                mapOf("data_source" to pageName, "target_id" to uid)
        )
        openProfileAndShowGuide(ctx, uid)
    }

    override fun onNameClick(ctx: Context, uid: String?) {
        AnalyticsTracker.getInstance().trackEvent(
                pageName,
                "user_avatar",
                sourceName,
                mapOf("data_source" to pageName, "target_id" to uid)
        )
        openProfileAndShowGuide(ctx, uid)
    }

    override fun onFollow(userId: String?, extra: Map<String, Any>) {
        // A null id sends no request, logs nothing and skips the language guide.
        if (userId == null) return
        val followCallback = object : ResponseCallback<FollowResponseBean>() {
            override fun onSuccess(model: FollowResponseBean) {
                // Only follow posts an event on success; the unfollow callback does nothing on
                // success.
                EventBus.getDefault().post(FollowEvents.FollowSuccessEvent())
            }

            override fun onError(code: Int, message: String?) {
                // A server message is shown when present; a null or empty one falls back to the
                // follow-failure string.
                ToastUtils.showShort(if (message.isNullOrEmpty()) ResourceUtils.getString(R.string.follow_fail) else message)
            }

            override fun onFailure(e: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
            }

            // Reads the code held by the callback, so the logged result reflects how the request
            // ended.
            override fun onComplete() {
                FollowTracker.trackFollow(
                        extra,
                        userId,
                        UserManager.currentUserId,
                        code,
                        pageName,
                        sourceName
                )
            }
        }
        // Subscribes the callback, then stores its disposable with this presenter.
        UserManager.follow(followTag, userId).d(followCallback)
        addDisposable(followCallback.disposable)
        // Shown right after dispatch without waiting for the response; a null source name is
        // passed as "".
        LanguageGuide.show(sourceName ?: "")
    }

    override fun onUnfollow(userId: String?, extra: Map<String, Any>) {
        if (userId == null) return
        val unFollowCallback = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(model: ContestResponse) {

            }

            override fun onError(code: Int, message: String?) {
                // Unfollow errors reuse the follow-failure string as the fallback text.
                ToastUtils.showShort(if (message.isNullOrEmpty()) ResourceUtils.getString(R.string.follow_fail) else message)
            }

            override fun onFailure(e: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
            }

            override fun onComplete() {
                FollowTracker.trackUnfollow(
                        extra,
                        userId,
                        UserManager.currentUserId,
                        code,
                        pageName,
                        sourceName
                )
            }
        }
        UserManager.unfollow(followTag, userId).d(unFollowCallback)
        addDisposable(unFollowCallback.disposable)
        LanguageGuide.show(sourceName ?: "")
    }

    private fun addDisposable(disposable: b_2) {
        // Lazily creates the holder so presenters that never follow or unfollow allocate none.
        if (disposables == null) disposables = a_2()
        disposables?.a(disposable)
    }

    private fun openProfileAndShowGuide(context: Context, uid: String?) {
        // Builds the profile deep link from the uid, which may be null, and routes to it.
        DeeplinkRouter.route(context, DeepLinks.getUserProfileUrl(uid))
        LanguageGuide.show(sourceName ?: "")
    }

}
