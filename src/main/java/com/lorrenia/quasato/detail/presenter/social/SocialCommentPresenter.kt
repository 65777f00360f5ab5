/*
 * Sends a comment optimistically. It builds a local UniComment from the input text and the Intent
 * extras, posts it on the EventBus so lists show it at once, then calls addComment and posts a
 * second event with the outcome. The event's second argument marks the stage: 2 for the local
 * insert, 0 for success (with the server comment and the local one), and 1 for failure (with the
 * local comment's errorMessage set).
 */
package com.lorrenia.quasato.detail.presenter.social

import analytics.AnalyticsTracker
import app.core.MelodiApplication as QuasaToApplication
import com.lorrenia.quasato.core.log.interfaces.LogParamsInterface
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.melodi.android.melodi.R
import com.lorrenia.quasato.newdetail.model.AddCommentRequest
import com.lorrenia.quasato.newdetail.model.UniComment
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import events.CommentUpdateEvent
import inputcomment.InputCommentPresenter
import rx.EventBus
import rx.RxSchedulers

/**
 * Sends a content's comment from the input: the comment shows in the list at once (a reply under
 * its root, a comment on the content at the top), then the server's comment replaces it, or it is
 * marked failed with the server's message. The page the input is on ([logParams]) names the event.
 */
class SocialCommentPresenter(private val logParams: LogParamsInterface) : InputCommentPresenter() {

    override fun sendComment(text: String) {
        // Blank text sends nothing: no event, no request and no analytics.
        if (text.isBlank()) return
        val intent = intent
        val rootId = intent?.getStringExtra("root_comment_id")
        // addCommentType is 10 when the Intent names a root comment (a reply in a thread), and 9
        // when that extra is absent or empty.
        val local = UniComment(
            smId = intent?.getStringExtra("id"),
            replyId = intent?.getStringExtra("reply_id"),
            createTime = System.currentTimeMillis(),
            comment = text,
            isLiked = false,
            commentUser = UserManager.getCurrentUser(),
            userId = UserManager.getCurrentUserId(),
            replyUserId = intent?.getStringExtra("reply_user_id"),
            replyUser = intent?.getStringExtra("reply_user_name")?.let { name ->
                UserModel().apply {
                    this.name = name
                    // intent cannot be null here, because the let runs only on an extra read from
                    // it. The id comes from the same extra as replyUserId.
                    userID = intent.getStringExtra("reply_user_id")
                }
            },
            rootCommentId = rootId,
            addCommentType = if (rootId.isNullOrEmpty()) 9 else 10
        )
        // Posted before the request so the comment shows at once. The same local object is passed
        // back in the success event, so listeners can find the row it occupies.
        EventBus.getDefault().post(CommentUpdateEvent(local, 2, null))
        view?.clearInput()
        view?.hideKeyboard()
        AnalyticsTracker.getInstance().logClick(logParams.pageName, "send_comment", logParams.sourceName,
            mapOf("sm_type" to intent?.getStringExtra("smd_type")))
        addDisposable(QuasaToApplication.applicationComponent.httpClient.getApiService()
            .addComment(AddCommentRequest(local.smId, text, local.replyUserId, local.replyId, rootId, false))
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ result ->
                EventBus.getDefault().post(CommentUpdateEvent(result, 0, local))
            }, { error ->
                local.errorMessage = ErrorMapper.map(error).second.ifEmpty { ResourceUtils.getString(R.string.network_error) }
                // The same local comment is posted again, now carrying the mapped error text or
                // the network_error string.
                EventBus.getDefault().post(CommentUpdateEvent(local, 1, null))
            }))
    }
}
