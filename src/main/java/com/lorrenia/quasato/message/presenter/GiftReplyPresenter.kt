package com.lorrenia.quasato.message.presenter

import android.text.SpannableStringBuilder
import android.text.TextUtils
import app.api.ApiClient
import app.Injector
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.comment.bean.CommentItemBean
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import commentinput.CommentInputPresenter
import commentinput.CommentInputView
import messageutil.FollowingMessagePresenterHelper
import reactive.RxBus
import reactive.RxSchedulers

class GiftReplyPresenter(view: CommentInputView) : CommentInputPresenter {
    private val httpClient: ApiClient by lazy {
        Injector.instance()
            .httpClient()
    }
    private val disposables by lazy { zl0.a_2() }
    override fun getDefaultText(): CharSequence {
        return ""
    }

    data class GiftMessageReplyEvent(
        @JvmField val replyUserId: String,
        @JvmField val replyName: String,
        @JvmField val replyRecordingId: String
    )

    override fun sendReply(replyText: String?) {
        AnalyticsTracker.logEvent("social_noticegiftpage_send_click", AnalyticsTracker.AnalyticsEventBuilder().put("target_uid", replyUserId))

        if (replyRecordingId.isEmpty()) {
            view.showError(ResourceUtils.getString(R.string.post_comment_failed))
            return
        }
        val disposable =
            object : ResponseCallback<CommentItemBean>() {
                override fun onApiError(i: Int, message: String) {
                    if (!TextUtils.isEmpty(message)) {
                        AppContext.showToast(message)
                    }
                    FollowingMessagePresenterHelper.logReplyResult(false, replyRecordingId, i, message)
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                    AppContext.showToast(ResourceUtils.getString(R.string.network_error_toast))
                    onApiError(-1, "network error")
                }

                override fun onSuccess(model: CommentItemBean) {
                    view.clearInput()
                    view.hideInput()
                    FollowingMessagePresenterHelper.logReplyResult(true, replyRecordingId, 0, "")
                }
            }
        var content = replyText
        if (!TextUtils.isEmpty(replyText)) {
            val atUserName = String.format("@%s", replyUserName)
            if (replyText != null && replyText.contains(atUserName)) {
                val atUserComment = HashtagSpanFactory.buildAtUser(replyUserId, replyUserName)
                content = replyText.replace(atUserName, atUserComment)
            }
        }
        httpClient.postComment(replyRecordingId, content, disposable)
        disposables.a(disposable.disposable())
    }

    override fun reset() {
    }

    private var replyUserId = ""
    private var replyUserName = ""
    private var replyRecordingId = ""

    override fun start() {
        val disposable = RxBus.instance().toObservable(GiftMessageReplyEvent::class.java).compose(RxSchedulers.ioToMain()).subscribe {
            replyUserId = it.replyUserId
            replyUserName = it.replyName
            replyRecordingId = it.replyRecordingId
            view.showReplyInput("", SpannableStringBuilder("@").append(replyUserName).append(" ").toString())
        }

        disposables.a(disposable)
    }

    override fun stop() {
        disposables.dispose()
    }

    private val view = view
}
