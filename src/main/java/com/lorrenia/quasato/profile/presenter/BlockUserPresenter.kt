/*
 * Sends a block or unblock request for a user and reports the result to the viewer the presenter
 * holds at that moment. blockUser picks the UserManager call, subscribes a BlockUserObserver and
 * registers the observer's disposable with the presenter. The observer then turns success, API
 * errors and request errors into toasts, messages and a block-state callback.
 */
package com.lorrenia.quasato.profile.presenter

import account.UserManager

import callback.ApiCallback

import chat.ChatShareSender

import com.melodi.android.melodi.R

import contract.BlockUserBasePresenter
import contract.BlockUserViewer

import com.lorrenia.quasato.user.model.FollowResponseBean

class BlockUserPresenter : BlockUserBasePresenter() {
    override fun blockUser(userId: String?, block: Boolean) {
        val observer = BlockUserObserver(block, userId, this)
        if (block) {
            // A null userId returns here, before any request is sent or any disposable is
            // registered.
            UserManager.instance.blockUser("user_profile", userId ?: return).subscribe(observer)
        } else {
            UserManager.instance.unblockUser("user_profile", userId ?: return).subscribe(observer)
        }
        addDisposable(observer.getDisposable())
    }

    class BlockUserObserver(private val block: Boolean, private val userId: String?, private val presenter: BlockUserPresenter) : ApiCallback<FollowResponseBean?>() {
        override fun onSuccess(response: FollowResponseBean?) {
            if (block) {
                // Only a successful block notifies ChatShareSender. Unblocking skips it, and
                // onBlockStateChanged below receives the requested state in both cases.
                userId?.let { ChatShareSender.onUserBlocked(it) }
                presenter.getViewer()?.showToast(R.string.block_user_success_toast)
            } else {
                presenter.getViewer()?.showToast(R.string.unblock_user_success_toast)
            }
            presenter.getViewer()?.onBlockStateChanged(block)
        }

        override fun onApiError(code: Int, message: String?) {
            presenter.getViewer()?.showMessage(message)
        }

        override fun onRequestError(tr: Throwable) {
            presenter.getViewer()?.showToast(R.string.network_error_toast)
        }

        override fun onFinish() {

        }
    }

    override fun getViewerClass(): Class<*> = BlockUserViewer::class.java
}
