/*
 * Drives a private-chat user profile screen. handleIntent reads the ChatUserBean extra and shows
 * it. It then loads the block state from UserManager and the local session's blocked and sticked
 * flags. Block, unblock, silence and stick actions go to UserManager, ChatApiProvider or
 * ChatManager, keyed by the private session id built from the user's imId. Each outcome is
 * mirrored back into ChatUserProfileView. The blocked field caches the server block state and
 * decides what a profile click does, and most subscriptions are handed to addDisposable2.
 */
package chat.userprofile

import android.content.Intent
import app.session.UserManager
import chat.group.AlbumNavigator
import chatapi.ChatApiProvider
import chatuser.ChatUserRepository
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.ConversationKeyBuilder
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ignoreResult
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.user.model.UpdateConversationEvent
import rxutil.RxBus
import rxutil.RxSchedulers
import im.MissiveType
import io.rong.imlib.model.Conversation
import response.ContestResponse
import network.ResponseCallback
import userid.toUserId

class ChatUserProfilePresenter : AbstractChatUserProfilePresenter() {
    /**
     * Written only by handleIntent and loadUserProfile; since it is lateinit, every action that
     * reads it throws until handleIntent has found the bean extra.
     */
    private lateinit var mUserBean: ChatUserBean
    /**
     * Cached block state, written from the isBlocked lookup and the toggleBlock and unblockUser
     * callbacks; onProfileClicked branches on it.
     */
    private var blocked = false

    companion object {
    }

    override fun closeView() {
        getView()?.finish()
    }

    override fun onProfileClicked() {
        // While blocked, a profile click sends the unblock request instead of showing the stage
        // name; a null stageName is shown as empty text.
        if (blocked) {
            toggleBlock()
        } else {
            getView()?.showStageName(mUserBean.stageName ?: "")
        }
    }

    fun toggleBlock() {
        // The request carries the tag "chat_user_profile" and the user id converted from imId with
        // toUserId, not the bean's id field.
        val openApi2 = UserManager.unblock("chat_user_profile", mUserBean.imId.toUserId())
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onCompleted() {
                // A successful unblock clears the blocked state
                blocked = !isSuccess()
                view?.updateBlocked(blocked)
                if (isSuccess()) {
                    ResourceUtils.getString(R.string.chat_unblock_success).showShort()
                } else {
                    ResourceUtils.getString(R.string.chat_unblock_failed).showShort()
                }
            }

            override fun onSuccess(t: ContestResponse?) {

            }

            override fun onError(code: Int, msg: String?) {
            }

            override fun onFailure(tr: Throwable) {
            }
        }
        openApi2.d(callback)
        addDisposable2(callback.subscription)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Without the key_chat_user_bean extra the method returns here, leaving mUserBean unset
        // and sending no requests.
        val user = intent?.getParcelableExtra<ChatUserBean>("key_chat_user_bean") ?: return
        mUserBean = user
        view?.showUser(mUserBean)
        val userId = mUserBean.id
        // The block lookup runs only for a non-empty id; if the lookup fails, the user is treated
        // as not blocked.
        if (!userId.isNullOrEmpty()) {
            val openApiService = UserManager.isBlocked(userId ?: "").G0(
                    { updateBlocked ->
                        blocked = updateBlocked
                        view?.updateBlocked(blocked)
                    },
                    {
                        blocked = false
                        view?.updateBlocked(blocked)
                    }
            )
            addDisposable2(openApiService)
        }

        // The same PRIVATE type and imId derive the session key again in setSilent, setStick,
        // clearHistory and the block cleanup, so they all address this one session.
        val gid =
                ConversationKeyBuilder.toSessionId(Conversation.ConversationType.PRIVATE, mUserBean.imId)
        addDisposable2(ChatManager
                .getInstance()
                .getSession(gid, MissiveType.SINGLE)
                .r({
                    // The session's nullable flags count as set only when exactly true, so null
                    // reads as false.
                    view?.setBlockedChecked(it.blocked == true)
                    // 更新置顶状态
                    view?.setSticked(it.sticked == true)
                }, {
                    // 出错了
                    it.printStackTrace()
                }))
    }

    override fun unblockUser() {
        // Sends UserManager.block; on completion blocked takes the success flag, so a failed
        // request leaves the user shown as not blocked.
        val openApi2 = UserManager.block("chat_user_profile", mUserBean.imId.toUserId())
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onCompleted() {
                blocked = isSuccess()
                view?.updateBlocked(blocked)
                if (isSuccess()) {
                    ResourceUtils.getString(R.string.chat_block_success).showShort()
                } else {
                    ResourceUtils.getString(R.string.chat_block_failed).showShort()
                }
            }

            override fun onSuccess(model: ContestResponse?) {
                val gid = ConversationKeyBuilder
                        .toSessionId(
                                Conversation.ConversationType.PRIVATE,
                                mUserBean.imId
                        )
                val missive = ConversationKeyBuilder.toMissiveType(Conversation.ConversationType.PRIVATE)
                // After a successful block, the local private session is deleted and its messages
                // are cleared, each result passed to ignoreResult.
                ignoreResult(ChatManager.getInstance().deleteSession(gid, missive))
                ignoreResult(ChatManager.getInstance().clearMessages(gid, missive))
            }

            override fun onError(code: Int, msg: String?) {
            }

            override fun onFailure(tr: Throwable) {
            }
        }
        openApi2.d(callback)
        addDisposable2(callback.subscription)
    }

    override fun setSilent(silent: Boolean) {
        val gid =
                ConversationKeyBuilder.toSessionId(Conversation.ConversationType.PRIVATE, mUserBean.imId)
        val missive = ConversationKeyBuilder.toMissiveType(Conversation.ConversationType.PRIVATE)
        // true chooses setSilentUser and false chooses delSilentUser, both keyed by the bean's id
        // rather than imId.
        val obs = if (silent) {
            ChatApiProvider.get().setSilentUser(mUserBean.id)
        } else {
            ChatApiProvider.get().delSilentUser(mUserBean.id)
        }
        // The lambda given to R first posts an UpdateConversationEvent with the conversation key,
        // imId and silent flag, then returns ChatManager's setSessionSilent result.
        addDisposable2(obs.R {
            RxBus.getDefault().post(
                    UpdateConversationEvent(
                            AlbumNavigator.buildConversationKey(
                                    Conversation.ConversationType.PRIVATE,
                                    mUserBean.imId
                            ), mUserBean.imId, silent
                    )
            )
            ChatManager.getInstance().setSessionSilent(gid, missive, silent)
        }.G0({
            onSilentChanged(it)
        }, {
            logSilentError(it)
        }))
    }

    private fun onSilentChanged(it: Boolean) {
        // The silent outcome drives the same switch that handleIntent fills from the session's
        // blocked flag.
        view?.setBlockedChecked(it)
    }

    private fun logSilentError(it: Throwable) {
        it.printStackTrace()
    }

    override fun setStick(sticked: Boolean) {
        val gid =
                ConversationKeyBuilder.toSessionId(Conversation.ConversationType.PRIVATE, mUserBean.imId)
        val missive = ConversationKeyBuilder.toMissiveType(Conversation.ConversationType.PRIVATE)
        // The first lambda hands the requested sticked value to the view; errors only print a
        // stack trace.
        addDisposable2(ChatManager
                .getInstance()
                .setSessionSticked(gid, missive, sticked)
                .G0({ onStickChanged(sticked, it) }, { logStickError(it) }))
    }

    private fun logStickError(it: Throwable) {
        it.printStackTrace()
    }

    private fun onStickChanged(sticked: Boolean, it: Boolean) {
        view?.setSticked(sticked)
    }

    override fun clearHistory() {
        val gid =
                ConversationKeyBuilder.toSessionId(Conversation.ConversationType.PRIVATE, mUserBean.imId)
        val missive = ConversationKeyBuilder.toMissiveType(Conversation.ConversationType.PRIVATE)
        ignoreResult(ChatManager
                .getInstance()
                .clearMessages(gid, missive))
        // The success toast follows the clear request directly, with no condition on its outcome.
        ResourceUtils.getString(R.string.chat_clear_history_success).showShort()
    }

    override fun openConversation() {
        // Chat is opened with the user id converted from imId.
        view?.openChat(mUserBean.imId.toUserId())
    }

    override fun loadUserProfile() {
        // Fetched by the bean's id; a non-null result replaces mUserBean, so later actions use the
        // refreshed id and imId.
        val maybe = ChatUserRepository.get().getUserInfo(mUserBean.id)
        val openApi2 = maybe.p(RxSchedulers.io())
        val callback = object : ResponseCallback<ChatUserBean>() {
            override fun onSuccess(model: ChatUserBean?) {
                if (model != null) {
                    mUserBean = model
                    view?.showUser(mUserBean)
                    // The refreshed follow state is pushed to UserManager under its own tag, keyed
                    // by the imId-derived user id.
                    app.session.UserManager.updateFollowState(
                            "chat_user_profile_presenter",
                            model.imId.toUserId(),
                            model.isFollow()
                    )
                }
            }

            override fun onError(code: Int, msg: String?) {
            }

            override fun onCompleted() {
            }

            override fun onFailure(tr: Throwable) {
            }
        }
        openApi2.d(callback)
        addDisposable2(callback.subscription)
    }

    override fun getViewClass(): Class<*> {
        // Returns the ChatUserProfileView interface class to the base presenter.
        return ChatUserProfileView::class.java
    }

}
