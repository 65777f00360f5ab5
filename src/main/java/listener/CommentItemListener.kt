package listener

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.AppComponent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.newdetail.component.CommentActionCallback
import com.lorrenia.quasato.newdetail.model.LikeCommentRequest
import com.lorrenia.quasato.newdetail.model.UniComment
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.util.ActivityUtils
import network.ResponseCallback
import response.ContestResponse
import rx.RxSchedulers

/**
 * What a tap on a comment of a content's comment list does. A comment that failed to send is
 * sent again instead (onRetry); a tap replies; a long press offers reply and report, or delete
 * for the user's own comment and for any comment on the user's own content (the page's
 * "user_id"); the avatar and name open the commenter's page; a like goes to the server and its
 * outcome to onLikeResult.
 */
abstract class CommentItemListener(private val fragment: Fragment) : CommentActionCallback {

    abstract fun onLikeResult(success: Boolean, uniComment: UniComment)

    abstract fun onDelete(uniComment: UniComment)

    abstract fun onReply(uniComment: UniComment)

    /** The comment is reported. */
    abstract fun onLikeAction(uniComment: UniComment)

    abstract fun onRetry(uniComment: UniComment)

    /** True when the tap is used up: a failed comment is resent, one not yet sent is left alone. */
    private fun consumed(uniComment: UniComment): Boolean {
        if (!uniComment.errorMessage.isNullOrEmpty()) {
            onRetry(uniComment)
            return true
        }
        return uniComment.commentId.isNullOrEmpty()
    }

    override fun onItemClick(comment: UniComment) = onReplyClick(comment)

    open fun onReplyClick(uniComment: UniComment) {
        if (consumed(uniComment)) return
        onReply(uniComment)
    }

    override fun onNameClick(comment: UniComment) = onAvatarClick(comment)

    override fun onItemExposed(comment: UniComment) {
    }

    override fun onAvatarClick(comment: UniComment) {
        if (consumed(comment)) return
        val userId = comment.userId ?: comment.commentUser?.userID ?: return
        ActivityUtils.openUserPage(fragment.activity, userId, null)
    }

    override fun onItemLongClick(comment: UniComment) {
        if (consumed(comment)) return
        val context = fragment.context ?: return
        val own = UserManager.isMe(comment.userId ?: comment.commentUser?.userID)
        val items = ArrayList<Int>()
        if (!own) {
            items.add(R.string.comment_dialog_reply_comment)
            items.add(R.string.comment_dialog_report_comment)
        }
        if (own || UserManager.isMe(fragment.arguments?.getString("user_id"))) {
            items.add(R.string.comment_dialog_delete_comment)
        }
        items.add(R.string.comment_dialog_cancel)
        AlertDialog.Builder(context)
            .setItems(items.map { ResourceUtils.getString(it) }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                when (items[which]) {
                    R.string.comment_dialog_reply_comment -> onReply(comment)
                    R.string.comment_dialog_report_comment -> onLikeAction(comment)
                    R.string.comment_dialog_delete_comment -> onDelete(comment)
                }
            }
            .show()
    }

    /** The comment's like state has been flipped on screen; the server is told and the outcome reported. */
    override fun onLikeChanged(like: UniComment) {
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onFinish() {
                onLikeResult(getSuccess(), like)
            }
        }
        AppComponent.getWorkConfiguration().apiClient.apiService
            .likeComment(LikeCommentRequest(like.smId, like.commentId, like.isLiked))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(callback)
    }
}
