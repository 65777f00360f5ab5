/*
 * Turns taps on playlist comment rows into actions, leaving the concrete responses to subclasses
 * through abstract hooks. Each tap first passes through checkCommentState: a comment with an error
 * message is resent, and one without a commentId is ignored. The more-menu is built from two
 * ownership checks and sends the chosen resource id to a hook. A like tap posts the comment's
 * current liked state to the API and reports the outcome through onLikeResult. The host fragment
 * supplies the context, its activity and its user_id argument.
 */
package app.playlist.comment

import account.UserManager
import androidx.fragment.app.Fragment
import app.api.ApiClient
import app.core.MelodiApplication as MainApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.general.view.dialog.STBaseDialogView
import com.lorrenia.quasato.playlist.comment.model.PlayListComment
import com.lorrenia.quasato.playlist.comment.model.PlayListLikeCommentRequest
import com.lorrenia.quasato.util.ActivityUtils
import response.ContestResponse
import dialoglist.DialogListAdapter
import dialogs.DialogUtils
import network.ResponseCallback
import rxutil.RxSchedulers

abstract class CommentActionHandler(private var context: Fragment) : CommentActionListener {
    private val service: zl0.a_2 by lazy {
        zl0.a_2()
    }

    private val httpClient: ApiClient = MainApplication.applicationComponent.httpClient

    /**
     * Returns true when the tap must stop here: a non-empty errorMessage triggers resendComment
     * first, and otherwise a null or empty commentId stops the tap.
     */
    private fun checkCommentState(commentItemBean: PlayListComment): Boolean {
        return if (!commentItemBean.errorMessage.isNullOrEmpty()) {
            resendComment(commentItemBean)
            true
        } else {
            commentItemBean.commentId.isNullOrEmpty()
        }
    }

    /**
     * showReport actually carries "comment is mine" and showDelete carries "page owner is me". My
     * own comment gives delete and cancel. Someone else's comment on my page gives reply, report,
     * delete and cancel. Someone else's comment on another user's page gives reply, report and
     * cancel.
     */
    private fun showCommentMenu(showReport: Boolean, showDelete: Boolean, comment: PlayListComment) {
        val list = ArrayList<Int>()
        if (!showReport) {
            list.add(R.string.comment_dialog_reply_comment)
            list.add(R.string.comment_dialog_report_comment)
        }
        if (showReport || showDelete) {
            list.add(R.string.comment_dialog_delete_comment)
        }
        list.add(R.string.comment_dialog_cancel)
        val view =
            STBaseDialogView.Builder(context.context).setCancelable(false)
                .setAdapter(DialogListAdapter(list, context.activity)).build()
        // If no dialog can be created, no menu is shown.
        val dialog = DialogUtils.createDialog(view.context, view, true) ?: return
        view.setOnItemClickListener { parent, view1, position, id ->
            dialog.dismiss()
            // Dispatch matches the resource id rather than the position, so the menu order can
            // vary without breaking the mapping.
            when (list[position]) {
                R.string.comment_dialog_cancel -> onCancelClick(comment)
                R.string.comment_dialog_report_comment -> onReportComment(comment)
                R.string.comment_dialog_reply_comment -> onReplyComment(comment)
                R.string.comment_dialog_delete_comment -> onDeleteComment(comment)
                else -> {
                }
            }
        }
        dialog.show()
    }

    private fun showReplyOptions(comment: PlayListComment) {
        // A comment without a user or with an empty userID opens no menu.
        val user = comment.commentUser ?: return
        if (user.userID.isNullOrEmpty()) {
            return
        }
        val isCurrentUser = UserManager.isMe(user.userID)
        // The page owner's id is read from the fragment's "user_id" argument.
        val arg = context.arguments?.getString("user_id")
        showCommentMenu(isCurrentUser, UserManager.isMe(arg), comment)
    }

    abstract fun resendComment(comment: PlayListComment)

    abstract fun onCancelClick(comment: PlayListComment)

    abstract fun onReportComment(comment: PlayListComment)

    abstract fun onReplyComment(comment: PlayListComment)

    abstract fun openComment(comment: PlayListComment)

    abstract fun onDeleteComment(comment: PlayListComment)

    abstract fun onLikeResult(isLiked: Boolean, comment: PlayListComment)

    override fun onItemClick(commentItemBean: PlayListComment) {
        if (checkCommentState(commentItemBean)) return
        openComment(commentItemBean)
    }

    override fun onMoreClick(commentItemBean: PlayListComment) {
        if (checkCommentState(commentItemBean)) return
        showReplyOptions(commentItemBean)
    }

    override fun onUserClick(commentItemBean: PlayListComment) {
        if (checkCommentState(commentItemBean)) return
        val activity = context.activity as? SMBaseActivity
        // The page-view log is built only when the host activity is an SMBaseActivity; otherwise
        // null is passed along.
        val log = if (activity != null)
            LogRecordBean(activity.getPageName(), activity.sourceName, 0)
        else
            null
        // No user page is opened when userId is null or empty.
        if (!commentItemBean.userId.isNullOrEmpty()) {
            ActivityUtils.openUserPage(context.activity, commentItemBean.userId, log)
        }
    }

    override fun onLikeClick(commentItemBean: PlayListComment) {
        if (checkCommentState(commentItemBean)) return
        // onLikeResult runs from onFinish with hasSucceeded, so it reports both success and
        // failure.
        val subscriber = object : ResponseCallback<ContestResponse>() {
            override fun onFinish() {
                onLikeResult(hasSucceeded, commentItemBean)
            }

            override fun onSuccess(t: ContestResponse?) {
            }

            override fun onApiError(code: Int, message: String?) {
            }

            override fun onNetError(e: Throwable) {
            }
        }
        // The request sends the playlist id, the commentId parsed to Long (null if it is not
        // numeric) and the liked state before the tap.
        httpClient.apiService
            .playListLikeComment(
                PlayListLikeCommentRequest(
                    commentItemBean.playListId,
                    commentItemBean.commentId?.toLongOrNull(),
                    commentItemBean.isLiked
                )
            )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(subscriber)
        // The request's disposable is handed to service.a so that it is held with the handler.
        service.a(subscriber.disposable())
    }

    override fun onAvatarClick(commentItemBean: PlayListComment) {
        // An avatar tap is handled as a user tap once the state check passes.
        if (checkCommentState(commentItemBean)) return
        onUserClick(commentItemBean)
    }
}
