/*
 * Runs the follow button for a chat user. follow sends UserManager.follow tagged
 * "chat_user_follow" and reflects the outcome in FollowView2 with a toast. attachView subscribes
 * to UserManager's follow and block events, so changes made elsewhere reach the view, and destroy
 * disposes those subscriptions. The following flag drops repeat taps while a request is pending.
 */
package chat.userprofile

import android.text.TextUtils
import com.lorrenia.common.R
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.user.model.BlockEvent
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import app.session.UserManager
import network.ResponseCallback
import util.UserIdUtils
import zl0.a_2

class FollowPresenter : AbstractFollowPresenter() {
    /**
     * Set when a request starts and cleared on completion, error or failure.
     */
    private var following = false
    /**
     * Replaced on each attachView and null until the first attach, so a follow sent before then
     * keeps no handle to its callback.
     */
    private var disposables: a_2? = null
    private var userBean: ChatUserBean? = null

    private fun onFollowEvent(it: FollowEvent) {
        // Events with the tag that follow sends are skipped, because that callback already updates
        // the view; only other sources are applied.
        if (TextUtils.equals(userBean?.id, it.userID) && !TextUtils.equals(it.tag, "chat_user_follow"))
            view?.setFollowed(it.isFollow)
    }

    private fun onBlockEvent(it: BlockEvent) {
        // Blocking the shown user forces the button back to not followed; an unblock event changes
        // nothing.
        if (TextUtils.equals(userBean?.id, it.userID) && it.isBlocked) {
            view?.setFollowed(false)
        }
    }

    override fun destroy(immediately: Boolean) {
        disposables?.dispose()
        super.destroy(immediately)
    }

    override fun follow(userImId: String) {
        val userId = UserIdUtils.toUserId(userImId)
        // A second call while a request is pending returns without sending anything.
        if (following) {
            return
        } else {
            following = true
            val openApi = UserManager.follow("chat_user_follow", userId)
            val callback = object : ResponseCallback<com.lorrenia.quasato.user.model.FollowResponseBean>() {
                override fun onCompleted() {
                    following = false
                }

                override fun onSuccess(model: com.lorrenia.quasato.user.model.FollowResponseBean) {
                    view?.setFollowed(true)
                    com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(com.lorrenia.common.R.string.follow_success).showShort()
                }

                override fun onError(code: Int, msg: String?) {
                    following = false
                    view?.setFollowed(false)
                    (msg ?: com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.follow_failed)).showShort()
                }

                override fun onFailure(tr: Throwable) {
                    following = false
                    view?.setFollowed(false)
                    com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.network_error).showShort()
                }
            }
            openApi.subscribe(callback)
            disposables?.a(callback.disposable())
        }
    }

    override fun setUser(userBean: ChatUserBean?) {
        // A null user is ignored, so the previous user stays and the view is not updated.
        this.userBean = userBean ?: return
        view?.setUserBean(this.userBean ?: return)
    }

    override fun attachView(view: FollowView2?) {
        super.attachView(view)
        // Earlier subscriptions are disposed before a new container is made, so reattaching does
        // not leave duplicate listeners.
        disposables?.dispose()
        disposables = a_2()
        disposables?.a(
                UserManager
                        .followEvents()
                        .subscribe {
                            onFollowEvent(it)
                        }
        )
        disposables?.a(UserManager
                .blockEvents()
                .observeOn(yl0.a_2.a())
                .subscribe(this::onBlockEvent))
    }

    override fun getViewClass(): Class<*> {
        return FollowView2::class.java
    }
}
