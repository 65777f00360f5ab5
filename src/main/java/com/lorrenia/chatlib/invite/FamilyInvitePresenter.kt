/*
 * Handles two requests for the invite returned by getInvite(). loadInvites sends an ignore request
 * with invite_id; on success it posts an InviteRemovedEvent and calls onInviteIgnored.
 * refreshInvites sends a chat request with user_id; on success it marks the user chat-enabled,
 * notifies the view and later sends the server's welcome text as a private message. Both requests
 * register their disposable with addDisposable2 and show loading first.
 */
package com.lorrenia.chatlib.invite

import bk.ChatHttpClient
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.bean.sender.TextMessageSender
import com.lorrenia.chatlib.inbox.ChatWelcomeModel
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastHelper
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import fz.EventBus
import fz.RxSchedulers
import io.rong.imlib.model.Conversation
import ly.ContestResponse
import qy.ResponseCallback
import util.UserIdUtils
import chatevent.InviteRemovedEvent as InviteIgnoredEvent

class FamilyInvitePresenter : FamilyInviteBasePresenter() {

    override fun loadInvites() {
        view?.showLoading()
        object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(model: ContestResponse?) {
                // The event carries whatever getInvite() returns at this moment, which may be
                // null.
                EventBus.getDefault().post(InviteIgnoredEvent(getInvite()))
                view?.onInviteIgnored()
            }

            override fun onApiError(code: Int, message: String?) {
                // The server message is shown when present, otherwise a generic string resource.
                ToastHelper.showShort(message ?: ResourceUtils.getString(R.string.u0))
            }

            override fun onNetError(tr: Throwable) {
                ToastHelper.showShort(ResourceUtils.getString(R.string.L))
            }

            override fun onFinish() {
                // Loading is hidden here after success or either error, so it is not hidden in
                // each branch.
                view?.hideLoading()
            }
        }.also {
            ChatHttpClient.api().ignoreFamilyInvite(mapOf(
                    "invite_id" to getInvite()?.inviteId
            )).compose(RxSchedulers.applySchedulers()).subscribe(it)
            addDisposable2(it.disposable())
        }
    }

    override fun refreshInvites() {
        view?.showLoading()
        val userId = getInvite()?.user?.userID ?: ""
        // The IM id is worked out before the request, so the delayed send uses the id of the
        // invite as it was at call time.
        val encodeUserId = UserIdUtils.toImId(userId)
        object : ResponseCallback<ChatWelcomeModel>() {
            override fun onSuccess(model: ChatWelcomeModel?) {
                // This changes the shared invite bean in place, so other holders of the bean see
                // the user as chat-enabled.
                getInvite()?.user?.isChatEnable = true
                view?.hideLoading()
                view?.onInviteChatSent(model)
                //  发送欢迎语
                TaskExecutor.runDelayed({
                    val text = model?.welcomeText
                    if (!text.isNullOrEmpty()) {
                        val message = TextMessageSender(encodeUserId, Conversation.ConversationType.PRIVATE, model?.welcomeText, null, null)
                        ChatManager.getInstance().send(message)
                    }
                }, 300L)
            }

            override fun onApiError(code: Int, message: String?) {
                view?.hideLoading()
                ToastHelper.showShort(message ?: ResourceUtils.getString(R.string.u0))
            }

            override fun onNetError(tr: Throwable) {
                view?.hideLoading()
                ToastHelper.showShort(ResourceUtils.getString(R.string.L))
            }

            // Left empty because every outcome above already hides loading.
            override fun onFinish() {
            }
        }.also {
            ChatHttpClient.api().chatFamilyInvite(mapOf(
                    "user_id" to getInvite()?.user?.userID
            )).compose(RxSchedulers.applySchedulers()).subscribe(it)
            addDisposable2(it.disposable())
        }
    }
}
