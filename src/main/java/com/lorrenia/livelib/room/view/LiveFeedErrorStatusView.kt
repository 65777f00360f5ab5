/*
 * A RelativeLayout that shows the live room's error state in one of two modes and a blurred
 * creator card behind it. showInteractiveError shows a clickable text and stores a code, and a
 * click hands that code to interactiveCallback. showErrorContent shows content text, an error code
 * and a looping-style arrow animation, and clears the stored code. bindCreator fills the avatar,
 * name, click handlers and background image. The follow animation hides itself after it plays, and
 * setFollowVisible can show it again.
 */
package com.lorrenia.livelib.room.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import avatar.bindLiveUser
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.lorrenia.live.R as LiveR
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setViewAlpha
import com.lorrenia.quasato.general.bean.LiveUserModel
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import transformation.BlurTransformation

/**
 * 直播间的错误文案显示页面
 */
class LiveFeedErrorStatusView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val tvTitle by bindView<TextView>(R.id.hk)
    private val tvContent by bindView<TextView>(R.id.Ih)
    private val scrollUpContainer by bindView<View>(R.id.bg)
    private val tvInteractive by bindView<TextView>(R.id.Ei)
    private val tvErrorCode by bindView<TextView>(R.id.gi)
    private val lottieArrow by bindView<LottieAnimationView>(R.id.Ac)
    private val vAvatar by bindView<BadgeAvatarView>(R.id.Rl)
    private val tvCreatorName by bindView<TextView>(R.id.Rh)
    private val lottieFollow by bindView<LottieAnimationView>(R.id.Bc)
    private val bgLiveFinish : ImageView by bindView<ImageView>(R.id.A)

    var interactiveCallback: InteractiveCallback? = null

    /**
     * Shared between the show methods and the click handler: showInteractiveError sets it and
     * showErrorContent clears it, so a click after showErrorContent reports an empty string.
     */
    private var pendingCode: String? = null

    interface InteractiveCallback {
        fun onInteractive(code: String)
    }

    init {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.live_feed_error_status, this, true)

        tvInteractive.setOnDebouncedClick {
            // pendingCode is read when the click happens, not when the handler is set, so it
            // reflects the latest show call.
            interactiveCallback?.onInteractive(pendingCode ?: "")
        }

        tvInteractive.setViewAlpha()
    }

    fun playFollowAnimation() {
        // A new listener is added on each call, and it removes every listener once the animation
        // ends.
        lottieFollow.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Posted so the reset runs after the end callback returns. It rewinds to the first
                // frame and hides the view, keeping its space.
                lottieFollow.post {
                    lottieFollow.removeAllAnimatorListeners()
                    lottieFollow.setProgress(0f)
                    lottieFollow.visibility = View.INVISIBLE
                }
            }
        })
        lottieFollow.playAnimation()
    }

    /**
     * Interactive mode leaves tvContent and tvErrorCode as they were, since only their container
     * is hidden.
     */
    fun showInteractiveError(title: String, interactiveText: String, code: String) {
        tvTitle.text = title
        tvInteractive.text = interactiveText
        scrollUpContainer.visibility = View.GONE
        tvInteractive.visibility = View.VISIBLE
        pendingCode = code
    }

    /**
     * 显示其它错误状态
     */
    fun showErrorContent(title: String, content: String, code: String? = null) {
        tvTitle.text = title
        tvContent.text = content
        // Content mode is the inverse of interactive mode: the scroll-up container is shown and
        // the clickable text is removed from layout.
        scrollUpContainer.visibility = View.VISIBLE
        tvInteractive.visibility = View.GONE
        // With the default null code, the error-code text ends up empty.
        tvErrorCode.text = code
        pendingCode = null
        // onDetachedFromWindow cancels this animation.
        lottieArrow.playAnimation()
    }

    fun bindCreator(creator: LiveUserModel?, onInfoClick: () -> Unit, onFollowClick: () -> Unit) {
        vAvatar.bindLiveUser(creator)
        // A null creator gives a null, so empty, name.
        tvCreatorName.text = creator?.getNickName()
        vAvatar.setOnDebouncedClick {
            onInfoClick()
        }
        tvCreatorName.setOnDebouncedClick {
            onInfoClick()
        }
        lottieFollow.setOnDebouncedClick {
            onFollowClick()
        }

        // The background loads only when the application exists and its context is valid.
        // Otherwise the chain yields null and bgLiveFinish keeps its current image. Glide is bound
        // to the application, not to this view.
        AppContextHolder.getApplication()?.takeIf { application -> application.isContextValid() }?.let {
            Glide.with(it)
        }?.load(creator?.profileImage)
            ?.placeholder(LiveR.drawable.I)
            ?.transform(BlurTransformation(context, 5, 2))
            ?.into(bgLiveFinish)

    }

    /**
     * 设置提示文案
     */
    fun setContent(content: String) {
        tvContent.text = content
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the callback releases the owner. It must be set again if the view is
        // reattached.
        interactiveCallback = null
        lottieArrow.cancelAnimation()
    }

    fun setFollowVisible(isShow: Boolean) {
        if (isShow) {
            lottieFollow.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the follow button's space, so the surrounding layout does not shift.
            lottieFollow.visibility = View.INVISIBLE
        }
    }


}
