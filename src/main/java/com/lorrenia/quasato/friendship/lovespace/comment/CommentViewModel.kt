/*
 * Wraps the love space comment repositories: each public method starts one repository request
 * through the base launch helper and switches to the main dispatcher before calling the caller's
 * callbacks or showing a toast. The only shared state is the paging cursor, which fetchData reads
 * to build each request and replaces after each successful page.
 */
package com.lorrenia.quasato.friendship.lovespace.comment

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.friendship.lovespace.bean.CommentInfo
import com.lorrenia.quasato.friendship.lovespace.repo.CommentDeleteRepo
import com.lorrenia.quasato.friendship.lovespace.repo.CommentLikeRepo
import com.lorrenia.quasato.friendship.lovespace.repo.CommentReplyConfigRepo
import com.lorrenia.quasato.friendship.lovespace.repo.CommentRepo
import com.lorrenia.quasato.friendship.lovespace.repo.CommentSendRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommentViewModel : BaseViewModel() {

    // Paging cursor from the last loaded page; null or blank means the list starts over.
    private var callback: String? = null

    fun likeComment(
        userId: String,
        friendId: String,
        commentId: String,
        indexInList: Int,
        isLike: Boolean,
        success: () -> Unit,
        error: (like: Boolean) -> Unit
    ) {
        // On failure the caller receives !isLike, the state before the request; the success result
        // is ignored.
        launch(CommentLikeRepo(userId, friendId, commentId, isLike),
            error = { withContext(Dispatchers.Main) { error(!isLike) } },
            success = { Unit })
    }

    fun sendComment(
        userId: String,
        friendId: String,
        comment: String,
        replyUserId: String?,
        replyCommentId: String?,
        success: (comment: CommentInfo) -> Unit,
        error: () -> Unit,
        complete: () -> Unit
    ) {
        // The repository takes replyCommentId before replyUserId, the reverse of this method's
        // parameter order.
        launch(CommentSendRepo(
            userId,
            friendId,
            comment,
            replyCommentId,
            replyUserId
        ),
            complete = { withContext(Dispatchers.Main) { complete() } },
            error = {
                withContext(Dispatchers.Main) {
                    // The toast shows the second element of the error value before the caller's
                    // error callback runs.
                    showShort(it.second)
                    error()
                }
            }, success = { info: CommentInfo ->
                withContext(Dispatchers.Main) {
                    success(info)
                }
            })
    }

    fun loadReplyConfig(friendId: String, type: String) {
        launch(CommentReplyConfigRepo(friendId, type), error = {
            withContext(Dispatchers.Main) {
                showShort(it.second)
            }
        }, success = {
            withContext(Dispatchers.Main) {
                // Success shows a fixed resource message and does not use the response.
                showShortRes(R.string.friend_sihp_love_space_modify_success)
            }
        })
    }

    fun deleteComment(userId: String, friendId: String, commentId: String, success: () -> Unit) {
        launch(CommentDeleteRepo(userId, friendId, commentId), error = {
            withContext(Dispatchers.Main) {
                showShort(it.second)
            }
        }, success = {
            withContext(Dispatchers.Main) {
                success()
            }
        })
    }

    fun fetchData(
        userId: String, friendId: String, success:
            (data: CommentRepo.Rsp?, hasMore: Boolean, isRefresh: Boolean) -> Unit,
        error: (isRefresh: Boolean, reason: String?) -> Unit, complete: () -> Unit
    ) {
        // The request carries the cursor as it stands, null on the first call.
        launch(CommentRepo(userId, friendId, callback),
            complete = {
                withContext(Dispatchers.Main) {
                    complete()
                }
            },
            success = { data: CommentRepo.Rsp? ->
                withContext(Dispatchers.Main) {
                    // The second argument is true when this page was requested without a cursor,
                    // the third when the response holds a non-blank cursor; a first page returning
                    // cursor "c2" yields (data, true, true).
                    success(data, callback.isNullOrBlank(), !data?.callback.isNullOrBlank())
                    // Stored only after the callback runs; a null response clears the cursor, so
                    // the next call starts over.
                    callback = data?.callback
                }
            },
            error = {
                withContext(Dispatchers.Main) {
                    // A failure leaves the cursor unchanged, so the flag tells whether the failed
                    // request was a first page and a retry asks for the same page.
                    error(callback.isNullOrBlank(), it.second)
                }
            }
        )
    }
}
