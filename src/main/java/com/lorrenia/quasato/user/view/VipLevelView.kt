/*
 * Shows a pill-shaped VIP level badge whose label, icon, background and colour come from the VIP
 * flag, the level and the get-VIP prompt setting. Setting any of those three reruns
 * updateVipState. updateVipState picks the content and updateLevelUi applies it. applyLayoutWidth
 * runs from updateLevelUi and on attach; for levels 6 and up it widens the text area and starts a
 * looping badge slide, and for levels 9 and up it adds a chained three-star sparkle (level 99 gets
 * neither). Detach cancels every animation and clears the one-shot width flag, so the next attach
 * sets them up again. Drawing is clipped to a rounded outline rebuilt on each size change, and a
 * tap opens the VIP page after an optional route interceptor and a login check.
 */
package com.lorrenia.quasato.user.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import image.ImageLoader

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setMarginStart
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.tourist.LoginGuard
import app.deeplink.DeeplinkRouter
import session.UserManager
import launcher.ActivityLauncher
import account.AccountManager2
import java.util.Locale

class VipLevelView constructor(context: Context, attrs: AttributeSet?, intStyDef: Int) : FrameLayout(context, attrs, intStyDef) {

    //页面布局加载
    private var levelContainer: FrameLayout? = null
    private var vipIcon: ImageView? = null
    private var levelTextView: TextView? = null

    private var textContainer: EnhancedRelativeLayout? = null
    private var levelBadgeView: ImageView? = null
    private var glowLayout: RelativeLayout? = null
    private var firstStarView: ImageView? = null
    private var secondStarView: ImageView? = null
    private var thirdStarView: ImageView? = null

    //是否已经应用
    private var widthApplied = false

    // 动画相关
    private var animDuration = 600L
    /**
     * Position within the current burst of slide runs, 1 to 3; slideView sets it to 1 and
     * BadgeAnimatorListener advances or resets it.
     */
    private var loopCount = 0
    /**
     * The single badge slide animator, restarted from its own end callback, so it loops until
     * cancelSlideAnimator strips its listeners.
     */
    private var slideAnimator: ObjectAnimator? = null
    /**
     * The sparkle set currently stored for each star, kept so the next step or a detach can cancel
     * it.
     */
    private var firstAnimSet: AnimatorSet? = null
    private var secondAnimSet: AnimatorSet? = null
    private var thirdAnimSet: AnimatorSet? = null
    /**
     * Chain the stars: the first star's end starts the second, the second's starts the third, and
     * the third's starts the first again.
     */
    private var firstListener: AnimatorListenerAdapter? = null
    private var secondListener: AnimatorListenerAdapter? = null
    private var thirdListener: AnimatorListenerAdapter? = null

    /**
     * Asked on tap; when it returns true the VIP page is not opened.
     */
    private var routeInterceptor: DeeplinkRouter.RouteInterceptor? = null

    private var isVip = false

    /**
     * Changing this, vipLevel or the VIP flag recomputes the whole badge state at once.
     */
    var showGetVip = false
        set(value) {
            field = value
            updateVipState()
        }

    /**
     * Levels 1 to 98 are shown as a number; 6 and up widen the badge, 9 and up add the stars, and
     * 99 shows the label alone with no width change.
     */
    var vipLevel = 0
        set(value) {
            field = value
            updateVipState()
        }

    private var levelText: String = ResourceUtils.getString(R.string.r2).uppercase(Locale.getDefault())

    /**
     * Rounded clip outline, created in bindViews and rebuilt in onSizeChanged; while it is null,
     * draw does not clip.
     */
    private var clipPath: Path? = null

    /**
     * Null means no icon resource, which hides vipIcon and gives the text a wider start padding.
     */
    private var vipIconRes: Int? = null
    private var backgroundRes: Int = R.drawable.p0
    private var textColor: Int = ResourceUtils.getColor(com.lorrenia.common.R.color.color_fff2f8)

    /**
     * Holds the owning view so it can read and restart the shared slideAnimator and loopCount.
     */
    private class BadgeAnimatorListener(
        private val targetView: View,
        private val owner: VipLevelView
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            // Hidden between runs, so the badge is seen only while it slides.
            targetView.visibility = View.GONE
            // slideView leaves loopCount at 1. Ends at 1 and 2 restart after 800 ms and count up,
            // and the end at 3 resets to 1 and waits 2000 ms, so slides come in bursts of three.
            if (owner.loopCount >= 3) {
                owner.loopCount = 1
                owner.slideAnimator?.startDelay = 2000
                owner.slideAnimator?.start()
            } else {
                owner.slideAnimator?.startDelay = 800
                owner.slideAnimator?.start()
                owner.loopCount++
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
            targetView.visibility = View.VISIBLE
        }
    }

    /**
     * The label must be set before applyLayoutWidth runs, because the width is measured from the
     * text view's current text.
     */
    private fun updateLevelUi() {
        levelTextView?.text = levelText
        levelTextView?.setTextColor(textColor)
        if (vipIconRes != null) {
            vipIcon?.visibility = View.VISIBLE
            vipIcon?.setImageResource(vipIconRes!!)
            // With an icon beside it the text needs only 3 dp of start padding; without one it
            // gets 5 dp, and the end padding is 5 dp either way.
            levelTextView?.setPaddingRelative(
                ResourceUtils.dpToPx(3f),
                0,
                ResourceUtils.dpToPx(5f),
                0
            )
        } else {
            levelTextView?.setPaddingRelative(
                ResourceUtils.dpToPx(5f),
                0,
                ResourceUtils.dpToPx(5f),
                0
            )
            vipIcon?.visibility = View.GONE
        }
        levelContainer?.background = ResourceUtils.getDrawable(backgroundRes)
        applyLayoutWidth()
    }

    /**
     * Starts an endless sparkle cycle: the second star follows the first at once, the third
     * follows after 150 ms, and the first replays after 3000 ms. Each listener reads the set
     * fields when it fires and cancels the set stored for the star it is about to replay.
     */
    private fun startBadgeAnimation() {
        glowLayout?.visibility = View.VISIBLE
        thirdListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Listeners are removed before cancel because cancelling an Animator also delivers
                // onAnimationEnd, which would otherwise chain another star.
                firstAnimSet?.removeAllListeners()
                firstAnimSet?.cancel()
                playStarAnimation(firstStarView, firstListener, 3000L).also { firstAnimSet = it }
            }

            override fun onAnimationStart(animation: Animator) {
                if (thirdStarView?.visibility == View.VISIBLE) {

                } else {
                    thirdStarView?.visibility = View.VISIBLE
                }
            }
        }
        secondListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                thirdAnimSet?.removeAllListeners()
                thirdAnimSet?.cancel()
                playStarAnimation(thirdStarView, thirdListener, 150L).also { thirdAnimSet = it }
            }

            override fun onAnimationStart(animation: Animator) {
                if (secondStarView?.visibility == View.VISIBLE) {

                } else {
                    secondStarView?.visibility = View.VISIBLE
                }
            }
        }
        firstListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                secondAnimSet?.removeAllListeners()
                secondAnimSet?.cancel()
                playStarAnimation(secondStarView, secondListener, 0L).also { secondAnimSet = it }
            }

            override fun onAnimationStart(animation: Animator) {
                if (firstStarView?.visibility == View.VISIBLE) {

                } else {
                    firstStarView?.visibility = View.VISIBLE
                }
            }
        }
        // Clears any cycle left from an earlier call so that only one chain runs.
        cancelAnimatorSets()
        playStarAnimation(firstStarView, firstListener, 0L).also { firstAnimSet = it }
    }

    private fun cancelAnimatorSets() {
        firstAnimSet?.removeAllListeners()
        firstAnimSet?.cancel()
        secondAnimSet?.removeAllListeners()
        secondAnimSet?.cancel()
        thirdAnimSet?.removeAllListeners()
        thirdAnimSet?.cancel()
    }

    /**
     * Stripping the listener first keeps the cancel's end callback from restarting the slide.
     */
    private fun cancelSlideAnimator() {
        slideAnimator?.removeAllListeners()
        slideAnimator?.cancel()
    }

    private val clipRect = RectF()

    /**
     * Clips everything, children included, to the rounded outline before normal drawing.
     */
    override fun draw(canvas: Canvas) {
        clipPath?.also {
            canvas.clipPath(it)
        }
        super.draw(canvas)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.u_layout_vip_item_level, this, true)
        bindViews(view)
    }

    /**
     * Replaces any running slide; repeatCount 1 with RESTART makes each run two 600 ms passes
     * before the listener sees the end.
     */
    private fun slideView(view: View, startX: Int, endX: Int) {
        cancelSlideAnimator()
        slideAnimator = ObjectAnimator.ofFloat(view, FrameLayout.TRANSLATION_X, startX.toFloat(), endX.toFloat())
        slideAnimator?.repeatCount = 1
        slideAnimator?.repeatMode = ValueAnimator.RESTART
        slideAnimator?.addListener(BadgeAnimatorListener(view, this))
        slideAnimator?.duration = animDuration
        slideAnimator?.start()
        loopCount = 1
    }

    /**
     * One 700 ms sparkle: the star turns from 0 to 60 degrees while scaling from 0 up to 3 and
     * back to 0, so it ends invisible. The started set is returned so the caller can store and
     * cancel it.
     */
    private fun playStarAnimation(animView: ImageView?, listener: AnimatorListenerAdapter?, delayTime: Long): AnimatorSet {
        val rotationToggle = ObjectAnimator.ofFloat(animView, FrameLayout.ROTATION, 0f, 60f)
        val badgeScaleX = ObjectAnimator.ofFloat(animView, FrameLayout.SCALE_X, 0f, 3f, 0f)
        val badgeScaleY = ObjectAnimator.ofFloat(animView, FrameLayout.SCALE_Y, 0f, 3f, 0f)
        val starAnimatorSet = AnimatorSet()
        starAnimatorSet.duration = 700

        listener?.also { starAnimatorSet.addListener(it) }

        if (delayTime != 0L) {
            starAnimatorSet.startDelay = delayTime
        }

        starAnimatorSet.playTogether(rotationToggle, badgeScaleX, badgeScaleY)
        starAnimatorSet.start()

        return starAnimatorSet
    }

    private fun formatLevel(level: Int): String {
        return level.toString()
    }

    /**
     * In right-to-left layouts the distance is negated, so 80 px becomes a target of -80 px; a
     * null view does nothing.
     */
    private fun slideWithDirection(view: View?, distance: Int) {
        view ?: return
        return if (ResourceUtils.isRtl()) {
            this.slideView(view, 0, -distance)
        } else {
            this.slideView(view, 0, distance)
        }
    }

    private fun bindViews(view: View) {

        // A container marked will-not-draw can have its own draw() skipped, which would bypass the
        // clip in the draw override.
        setWillNotDraw(false)
        clipPath = Path()

        levelContainer = view.findViewById(R.id.i6)
        vipIcon = view.findViewById(R.id.V1)
        levelTextView = view.findViewById(R.id.X1)

        textContainer = view.findViewById(R.id.f3)
        levelBadgeView = view.findViewById(R.id.g3)
        glowLayout = view.findViewById(R.id.k3)
        firstStarView = view.findViewById(R.id.h3)
        secondStarView = view.findViewById(R.id.i3)
        thirdStarView = view.findViewById(R.id.j3)

        levelTextView?.setTextColor(textColor)

        setOnClickListener { onViewClicked(it) }
    }

    /**
     * With no top activity the tap is ignored. The interceptor gets an empty route, and only a
     * login check that emits true opens the VIP page.
     */
    private fun onViewClicked(view: View) {
        val activity = AccountManager2.getInstance().getTopActivity() ?: return
        if (routeInterceptor?.onInterceptRoute(activity, "") == true) {
            return
        }
        LoginGuard(activity)
            .checkLogin()
            .subscribe { booleanCheckLogin ->
                if (booleanCheckLogin) {
                    ActivityLauncher.openVipPage(activity)
                }
            }
    }

    /**
     * widthApplied is set only once level 6 or 9 is reached, so lower levels are rechecked on
     * every call, while higher ones run once per attachment. Only VIP users whose level is not 99
     * are handled.
     */
    fun applyLayoutWidth() {
        if (widthApplied) {
            return
        }
        if (isVip) {
            if (vipLevel != 99) {
                if (vipLevel >= 6) {
                    widthApplied = true
                    textContainer?.visibility = VISIBLE
                    // For example, at 2 px per dp with 40 px of text, 24 + 6 + 40 + 10 = 80 px,
                    // and the badge slides that same distance.
                    val m = (ResourceUtils.dpToPx(12) + ResourceUtils.dpToPx(3)) + textViewWidth!! + ResourceUtils.dpToPx(5)
                    textContainer?.setLayoutWidth(m)
                    this.slideWithDirection(this.levelBadgeView, m)
                }
                //等级达到9时播放星星动画
                if (vipLevel >= 9) {
                    widthApplied = true
                    startBadgeAnimation()
                }
            }
        }
    }

    /**
     * Pixel width of the current label drawn with the text view's paint, truncated to Int; null if
     * the text view is absent.
     */
    val textViewWidth: Int?
        get() = levelTextView?.paint?.measureText(levelTextView?.text.toString())?.toInt()

    fun setOnRouteInterceptListener(listener: DeeplinkRouter.RouteInterceptor?) {
        this.routeInterceptor = listener
    }

    /** Shows the VIP icon at [url] (the entry banner's call). */
    fun setVipSrc(url: String?) {
        // vipIconRes is left unchanged, so a later updateLevelUi with no icon resource hides this
        // icon again.
        vipIcon?.let {
            ImageLoader.load(it, url)
            it.visibility = View.VISIBLE
        }
    }

    fun setVip(value: Boolean) {
        isVip = value
        updateVipState()
    }

    fun setTextSize(size: Float) {
        levelTextView?.textSize = size
    }

    /**
     * A non-VIP user with level 0 or below sees the prompt only when showGetVip is set and is
     * hidden otherwise; everything else takes the VIP branch. The UI is refreshed only if the view
     * ends up visible.
     */
    private fun updateVipState() {
        if (!isVip && vipLevel <= 0) {
            if (showGetVip) {
                //未点亮 可以点亮
                var formatText = ResourceUtils.getString(R.string.e2)
                // A missing user counts as level 0 and keeps the plain prompt.
                if ((UserManager.currentUser()?.nextVipLevel ?: 0) > 1) {
                    formatText = ResourceUtils.getString(R.string.P0, formatText, UserManager.currentUser()?.nextVipLevel)
                }
                levelText = formatText
                vipIconRes = null
                backgroundRes = R.drawable.p0
                visibility = View.VISIBLE
            } else {
                //不显示
                visibility = View.GONE
            }
        } else {
            // Level 7 gives the uppercased label, a space and 7; a VIP with level 0, negative
            // levels and levels from 99 up get the label alone.
            levelText = if (vipLevel in 1..98) {
                "${ResourceUtils.getString(R.string.r2).uppercase(Locale.getDefault())} ${formatLevel(vipLevel)}"
            } else {
                ResourceUtils.getString(R.string.r2).uppercase(Locale.getDefault())
            }
            vipIconRes = getLevelDrawableRes(vipLevel)
            backgroundRes = R.drawable.H0
            visibility = View.VISIBLE
            textColor = ResourceUtils.getColor(com.lorrenia.common.R.color.C)
        }
        if (visibility == VISIBLE) {
            updateLevelUi()
        }
    }

    /**
     * Compact sizing: 14 dp container height, and 1 dp start margins for the glow layer and the
     * icon.
     */
    fun adjustMargins() {
        levelContainer?.setLayoutHeight(ResourceUtils.dpToPx(14))
        glowLayout?.setMarginStart(ResourceUtils.dpToPx(1))
        vipIcon?.setMarginStart(ResourceUtils.dpToPx(1))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyLayoutWidth()
    }

    /**
     * Clearing widthApplied lets the next attach rebuild the width and restart the animations
     * stopped here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimatorSets()
        cancelSlideAnimator()
        widthApplied = false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The radius is half the height, which makes a full pill; for example, 32 px tall gives 16
        // px corners, and integer division drops the half pixel on odd heights.
        clipRect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        val radius = measuredHeight / 2
        clipPath?.reset()
        clipPath?.addRoundRect(clipRect, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
    }
}
