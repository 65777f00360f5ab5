/*
 * A live-room follow button that hides itself with a shrink-and-fade once the viewer follows the
 * target user, and shows itself again when the follow is undone or fails. Call setTargetUid before
 * follow or refreshFollowState, because every request and the follow-event filter in init read
 * targetUid. Follow state arrives three ways: the optimistic update in follow, the profile fetch
 * in refreshFollowState, and the global follow-event stream. Each of these calls animateHide or
 * animateShow and then reports to the callback. All subscriptions go into one CompositeDisposable,
 * which release drops; onDetachedFromWindow calls release.
 */
package com.lorrenia.livelib.room.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.RelationshipUserModel
import r71.CompositeDisposable
import r71.Disposable
import ra0.RxSchedulers
import t90.ApiSubscriber
import v31.DialogBuilder
import xz.ApiClient

class LiveFollowButton(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageButton(context, attrs) {
    /**
     * Built on first use and then reused for every later hide; release sets it back to null.
     */
    private var hideAnimator: AnimatorSet? = null
    private var showAnimator: AnimatorSet? = null
    /**
     * Starts as an empty string, and setTargetUid turns a null uid into an empty string too.
     */
    private var targetUid: String = ""
    private var callback: FollowCallback? = null
    /**
     * Created lazily by addDisposable, so after release a new request gets a fresh container
     * rather than the disposed one.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * The subscription is made once, at construction, and compares each event against the current
     * targetUid, so it follows later setTargetUid calls. Since release disposes it and init never
     * runs again, a released button stops reacting to follow events.
     */
    init {
        // 监听关注事件
        val disposable = UserManager.followEvents().subscribe { followEvent ->
            if (targetUid == followEvent.userID) {
                // 同步关注状态
                if (followEvent.isFollow) {
                    animateHide()
                } else {
                    animateShow()
                }
                callback?.onFollowChanged(followEvent.isFollow)
            }
        }
        addDisposable(disposable)
    }

    /**
     * Because clearDisposables sets the field to null, this recreates the container on the next
     * request.
     */
    private fun addDisposable(disposable: Disposable) {
        if (this.disposables == null) {
            this.disposables = CompositeDisposable()
        }
        this.disposables!!.add(disposable)
    }

    private fun clearDisposables() {
        if (disposables != null && !disposables!!.isDisposed) {
            disposables!!.dispose()
            disposables = null
        }
    }

    /**
     * Removing the animator listeners means an animation still running will not change visibility
     * or call back once it ends.
     */
    fun release() {
        clearDisposables()
        callback = null
        hideAnimator?.removeAllListeners()
        hideAnimator = null
        showAnimator?.removeAllListeners()
        showAnimator = null
    }

    /**
     * Guests get a login dialog and no request is sent. Otherwise the button hides and the
     * callback hears true at once, before the server answers. An API or network error rolls this
     * back by showing the button and reporting false. onSuccess does nothing because the state was
     * already applied.
     */
    fun follow(event: String) {
        if (UserManager.isGuest()) {
            DialogBuilder(context).showLoginDialog(true, "", "interaction_button_click", pageSource = "live_room")
        } else {
            val subscriber = object : ApiSubscriber<FollowResponseBean>() {

                override fun onApiError(code: Int, message: String) {
                    animateShow()
                    callback?.onFollowChanged(false)
                    // Shows the server's message unless NumberFormatUtils.isEmpty treats it as
                    // empty, in which case a string resource is shown instead.
                    ToastUtils.show(if (NumberFormatUtils.isEmpty(message)) ResourceUtils.getString(R.string.gl) else message)
                }

                override fun onNetError(tr: Throwable) {
                    animateShow()
                    callback?.onFollowChanged(false)
                    ToastUtils.show(ResourceUtils.getString(R.string.ML))
                }

                override fun onFinish() {}
                override fun onSuccess(model: FollowResponseBean) {}
            }
            UserManager.followUser("live_room", targetUid, event, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(subscriber)
            // Keeping the disposable lets release cancel a request that is still pending.
            addDisposable(subscriber.disposable)
            // The optimistic hide runs after the request is subscribed, so the rollback in
            // onApiError or onNetError can undo it.
            animateHide()
            callback?.onFollowChanged(true)
        }
    }

    /**
     * Does nothing unless the view is VISIBLE, and returns early while a hide is already running,
     * so repeated calls do not restart it. Over 300 ms, scaleX and scaleY go from 1 to 0.1 and
     * alpha from 1 to 0, all together.
     */
    fun animateHide() {
        if (visibility == VISIBLE) {
            if (hideAnimator != null && hideAnimator!!.isRunning) {
                return
            }
            if (hideAnimator == null) {
                hideAnimator = AnimatorSet()
                val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.1f)
                val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.1f)
                val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
                hideAnimator!!.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator)
                hideAnimator!!.duration = 300L
                hideAnimator!!.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The view turns GONE only at the end, so the shrink stays visible. Scale
                        // and alpha remain at 0.1 and 0 until animateShow plays the reverse.
                        visibility = GONE
                        callback?.onHidden()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }
                })
            }
            hideAnimator?.start()
        }
    }

    /**
     * Runs only while the view is not VISIBLE, and never restarts a show that is running.
     * Visibility flips to VISIBLE only in onAnimationEnd, so the button appears at full size and
     * full alpha once the 300 ms run ends.
     */
    fun animateShow() {
        if (visibility != VISIBLE) {
            if (showAnimator == null || !showAnimator!!.isRunning) {
                if (showAnimator == null) {
                    val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.1f, 1f)
                    val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.1f, 1f)
                    val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                    val animatorSet = AnimatorSet()
                    animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator)
                    animatorSet.duration = 300L
                    animatorSet.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            this@LiveFollowButton.visibility = VISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }
                    })
                    showAnimator = animatorSet
                }
                showAnimator?.start()
            }
        }
    }

    /**
     * For the current user the button turns GONE at once, with no animation and no callback.
     * Otherwise the profile's isFollowed picks hide or show. Errors and a null user are ignored,
     * which leaves the current state as it is.
     */
    fun refreshFollowState() {
        if (UserManager.isMe(targetUid)) {
            visibility = GONE
        } else {
            val userSubscriber = object : ApiSubscriber<UserProfileBean>() {

                override fun onApiError(code: Int, message: String) {
                }

                override fun onNetError(tr: Throwable) {
                }

                override fun onFinish() {}

                override fun onSuccess(bean: UserProfileBean) {
                    val user: RelationshipUserModel? = bean.user
                    if (user != null) {
                        if (user.isFollowed) {
                            animateHide()
                        } else {
                            animateShow()
                        }
                        callback?.onFollowChanged(user.isFollowed)
                    }
                }
            }
            ApiClient.getUserProfile(targetUid)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(userSubscriber)
            addDisposable(userSubscriber.disposable)
        }
    }

    /**
     * Sets visibility directly, without animation, and always reports isFollow, even when the
     * target is the current user.
     */
    fun applyFollowState(isFollow: Boolean) {
        if (UserManager.isMe(targetUid)) {
            visibility = GONE
        } else {
            visibility = if (isFollow) GONE else VISIBLE
        }
        callback?.onFollowChanged(isFollow)
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    /**
     * onHidden fires only when a hide animation ends. onFollowChanged receives every state change,
     * optimistic ones and rollbacks included.
     */
    interface FollowCallback {
        fun onHidden()
        fun onFollowChanged(isFollow: Boolean)
    }

    fun setCallback(callback: FollowCallback) {
        this.callback = callback
    }

    fun setTargetUid(uid: String?) {
        targetUid = uid ?: ""
    }
}
