/*
 * Shows a bottom panel with a text field and a send button that writes a comment on a playlist, or
 * a reply to [reply] when one was given. Sending builds a local comment, posts it on the event bus
 * so the list shows it at once, then sends the request and closes the panel without waiting. When
 * the request ends, further bus events tell the list what happened. On success it gets the
 * server's copy together with the local one, so it can swap them. On failure it gets the local
 * one, now carrying an error message.
 */
package com.lorrenia.quasato.playlist.comment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.core.MelodiApplication
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.playlist.comment.model.PlayListAddCommentRequest
import com.lorrenia.quasato.playlist.comment.model.PlayListComment
import com.lorrenia.quasato.user.UserManager
import com.melodi.android.melodi.R
import commentevents.PlayListCommentAddedEvent
import event.CommentStatusEvent
import eventbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The panel that writes a comment on a playlist, or a reply to one of its comments. The comment
 * joins the list at once and is sent; the list then shows it sent, or failed with the server's
 * message (a tap resends it).
 */
class PlayListInputCommentFragment : DialogFragment() {

    private val playListId by lazy { arguments?.getLong(EXTRA_PLAYLIST_ID) ?: 0L }
    /**
     * Set straight by getInstance, not read from the arguments; null means a new comment on the
     * playlist.
     */
    private var reply: PlayListComment? = null
    private var input: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val edit = EditText(context).apply {
            // For a reply the hint is "@" followed by the replied user's stage name; with no reply
            // or no stage name it is the generic input hint.
            hint = reply?.commentUser?.stageName?.let { "@$it" } ?: ResourceUtils.getString(R.string.comment_input_hint)
        }
        input = edit
        val send = Button(context).apply {
            setText(R.string.send)
            setOnClickListener { send() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // A width of 0 with weight 1 gives the text field all the width the button leaves.
            addView(edit, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window is only there once the dialog is started, so it is pinned to the
        // bottom at full width and asks for the keyboard here.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        input?.requestFocus()
    }

    private fun send() {
        // Blank or whitespace-only text sends nothing and leaves the panel open.
        val text = input?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        val target = reply
        val local = PlayListComment().also {
            it.playListId = playListId
            it.comment = text
            it.commentUser = UserManager.getUser()
            it.userId = UserManager.getUserId()
            // Seconds, not milliseconds.
            it.createTime = System.currentTimeMillis() / 1000
            if (target != null) {
                it.replyId = target.commentId
                // Falls back to the target's own userId when its user model or that model's id is
                // missing.
                it.replyUserId = target.commentUser?.userID ?: target.userId
                it.replyUser = target.commentUser
                // A reply to a reply belongs to the same first-level comment.
                it.rootCommentId = if (target.isFirstLevelComment) target.commentId else target.rootCommentId
            }
        }
        // 0: a comment on the playlist, 1: a reply.
        EventBus.getInstance().post(PlayListCommentAddedEvent(local, if (target == null) 0 else 1))
        // Status 3 is not 0, so the list's onCommentStatus updates the row in place instead of
        // replacing it.
        EventBus.getInstance().post(CommentStatusEvent(local, 3, null))
        // The model keeps ids as strings and the request wants longs: a missing or non-numeric id
        // goes as 0. A first-level comment has a null rootCommentId, so it sends 0.
        val request = PlayListAddCommentRequest(playListId, text, local.replyUserId?.toLongOrNull() ?: 0L,
            local.replyId?.toLongOrNull() ?: 0L, local.rootCommentId?.toLongOrNull() ?: 0L)
        // On success, a server copy without a root id takes the local one, so the list still
        // groups the reply under its comment. It is then posted with status 0 and the local
        // comment, so the list puts it in the local row's place.
        MelodiApplication.applicationComponent.httpClient.getApiService().playListAddComment(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sent ->
                if (sent.rootCommentId.isNullOrEmpty()) sent.rootCommentId = local.rootCommentId
                EventBus.getInstance().post(CommentStatusEvent(sent, 0, local))
            }, { error ->
                local.errorMessage = ErrorMapper.map(error).second.ifEmpty { ResourceUtils.getString(R.string.network_error) }
                // The error text is the mapped server message, or the generic network error when
                // that is empty; it is posted with the local comment and also shown as a toast.
                EventBus.getInstance().post(CommentStatusEvent(local, 1, null))
                showShort(local.errorMessage)
            })
        // Closes at once; the request's outcome reaches the list only through the bus events
        // above.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val EXTRA_PLAYLIST_ID = "play_list_id"
        private const val EXTRA_USER_ID = "user_id"

        /** The panel for a comment on [playListId] (whose author is [userId]), or a reply to [reply]. */
        fun getInstance(playListId: Long, reply: PlayListComment? = null, userId: String = ""): PlayListInputCommentFragment =
            PlayListInputCommentFragment().also {
                it.reply = reply
                it.arguments = Bundle().apply {
                    putLong(EXTRA_PLAYLIST_ID, playListId)
                    putString(EXTRA_USER_ID, userId)
                }
            }
    }
}
