/*
 * Shows a karaoke result card and runs its timed reveal and auto-hide. bindResult fills the texts,
 * the counter ranges, the grade icon and the three rank slots, resets every animated child to its
 * hidden starting state and registers the click listeners. show fades the root in and, when that
 * fade ends, starts the hide timer, the staged entrance animations and the Lottie music animation,
 * which in turn starts the number counters. Private flags carry state between the public setters
 * and the animations, and show and startHideTimer read saveDraftEnabled when they run, so
 * bindResult and the setters belong before show.
 */
package com.lorrenia.ktvlib.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.bumptech.glide.load.resource.bitmap.k_2
import com.lorrenia.common.view.SimpleAnimationListener
import com.lorrenia.ktvlib.R
import com.lorrenia.recorder.recorderlib.R as RecorderR
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.AnimationExtensions
import com.lorrenia.quasato.core.toolkit.ext.AnimatorExtensions
import com.lorrenia.quasato.core.toolkit.ext.animateAlpha
import com.lorrenia.quasato.core.toolkit.ext.fadeIn
import com.lorrenia.quasato.core.toolkit.ext.fadeOut
import com.lorrenia.quasato.core.toolkit.ext.invisible
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvSingResultInfo
import com.lorrenia.quasato.online.utils.UserAvatarBinder
import o30.FamilyRoomInteractionHolder
import w2.i_2
import x2.d_2
import yl.DisplayUtils
import yl.ImageLoader
import zm.KtvCallResultBinding

/**
 * The binding is inflated with attach set to true, so the layout's children become direct children
 * of this FrameLayout.
 */
class KtvCallResultView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Clicks wired in bindResult call these: onFollowSinger receives the singer's uid, and the
     * other two receive the most recently bound result info.
     */
    interface ResultCallback {
        fun onFollowSinger(uid: Long)
        fun onFollowAll(info: KtvSingResultInfo)
        fun onSaveFile(info: KtvSingResultInfo)
    }

    private val binding =
        KtvCallResultBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set to true when the fade-in starts and back to false when the hide fade ends.
     */
    private var showing = false
    /**
     * Read by show and startHideTimer when they run, so a change only affects the next show or
     * hide.
     */
    private var saveDraftEnabled = false
    /**
     * Remembered so the follow-all fade can decide, when it starts, whether to reveal its button.
     */
    private var needShowFollowButton = false
    /**
     * Written by bindResult; when true, startShowAnimations leaves out the tip fade-out and the
     * follow-all fade-in.
     */
    private var rankListEmpty = false
    /**
     * Becomes true only once the follow-all fade starts; until then setNeedShowFollowButton just
     * stores its value.
     */
    private var followAllReady = false

    /**
     * The follow-all and save listeners read this field rather than a captured value, so they
     * report the latest bind.
     */
    private var resultInfo: KtvSingResultInfo? = null

    companion object {
    }

    var callback: ResultCallback? = null

    /**
     * Grades 2 to 6 each pick their own drawable; any other grade, for example 0, 1 or 7, falls
     * back to C.
     */
    private fun gradeIconRes(grade: Int) = when (grade) {
        2 -> RecorderR.drawable.B
        3 -> RecorderR.drawable.A
        4 -> RecorderR.drawable.x
        5 -> RecorderR.drawable.y
        6 -> RecorderR.drawable.z
        else -> RecorderR.drawable.C
    }

    /**
     * A null url is passed as an empty string, and the same drawable a1 is given to both builder
     * calls before loading into the send-call icon.
     */
    private fun loadSendCallIcon(url: String?) {
        context?.let {
            ImageLoader.b(it).q(url ?: "")
                .k0(R.drawable.a1)
                .n(R.drawable.a1)
                .Z0(binding.ktvCallSendCallIconImg)
        }
    }

    /**
     * Null info returns at once, so neither the Lottie animation nor the four counters start,
     * since the counters are only started from the Lottie start callback.
     */
    private fun playResultAnimation(info: KtvSingResultInfo?) {
        if (info == null) return
        // The image folder is set before the animation json so that the json's image assets
        // resolve against it; the RTL layout picks its own json.
        binding.ktvCallMusicLav.imageAssetsFolder = "lottie/ktv_call_result_music_anim/images/"
        if (ResourceUtils.isRtl()) {
            binding.ktvCallMusicLav.setAnimation("lottie/ktv_call_result_music_anim/data_rtl.json")
        } else {
            binding.ktvCallMusicLav.setAnimation("lottie/ktv_call_result_music_anim/data.json")
        }
        // The listener shows the Lottie view when it starts and starts the score, call, gift and
        // starlight counters, so the numbers tick while the music animation plays; when it ends
        // the view is hidden again.
        binding.ktvCallMusicLav.m(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.ktvCallMusicLav.isVisible = true
                playCountAnimations()
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.ktvCallMusicLav.clearAnimation()
                binding.ktvCallMusicLav.z()
                binding.ktvCallMusicLav.isVisible = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        context?.run {
            ImageLoader.b(this)
                .b()
                .D1()
                .l1(info.songCover)
                .U0(object : i_2<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
                        // The cover is clipped to a circle before it is shown; a null result is
                        // routed to the same fallback as a failed load.
                        toCircleBitmap(resource)?.let { showCoverImage(it) } ?: onLoadFailed(null)
                    }

                    override fun onLoadFailed(drawable: Drawable?) {
                        // The fallback bitmap from b1 is shown without the circular clip.
                        showCoverImage(ResourceUtils.getBitmap(R.drawable.b1))
                    }
                })
            binding.ktvCallMusicLav.d()
        }
    }

    /**
     * The bitmap is scaled to 387 by 387 and handed over under the key "image_1" inside the block
     * passed to n.
     */
    private fun showCoverImage(bitmap: Bitmap?) {
        if (bitmap == null) return
        binding.ktvCallMusicLav.n {
            binding.ktvCallMusicLav.M("image_1", BitmapUtils.scale(bitmap, 387.0, 387.0))
        }
    }

    private fun hideFollowButtons() {
        setFollowSingerShown(false)
        setFollowAllShow(false)
    }

    /**
     * INVISIBLE keeps each child's layout space, so the card does not reflow when the entrance
     * animations reveal them. The rank tip is made visible here and faded out later, while the
     * follow-all and save buttons are hidden until the animations or show reveal them.
     */
    private fun resetStarCounts() {
        binding.ktvCallSingerScoreTypeImg.visibility = View.INVISIBLE
        binding.ktvCallTopOneStarCountContainer.invisible()
        binding.ktvCallTopTwoStarCountContainer.invisible()
        binding.ktvCallTopThreeStarCountContainer.invisible()

        binding.ktvCallResultRankTipText.visible()

        binding.ktvCallFollowAllText.invisible()
        binding.ktvCallResultSaveFileText.invisible()
    }

    /**
     * All three rank counters start together, triggered from the start of the top-one container's
     * fade.
     */
    private fun playRankAnimations() {
        animateTopOne()
        animateTopTwo()
        animateTopThree()
    }

    /**
     * Each of these counters runs for 1500 after a 300 delay, while the rank counters run for 600
     * with no delay.
     */
    private fun playCountAnimations() {
        animateScore()
        animateCallNumber()
        animateGiftNumber()
        animateStarlight()
    }

    private fun animateTopOne() {
        binding.ktvCallTopOneStarCountText.duration = 600
        binding.ktvCallTopOneStarCountText.startCount()
    }

    private fun animateTopThree() {
        binding.ktvCallTopThreeStarCountText.duration = 600
        binding.ktvCallTopThreeStarCountText.startCount()
    }

    private fun animateTopTwo() {
        binding.ktvCallTopTwoStarCountText.duration = 600
        binding.ktvCallTopTwoStarCountText.startCount()
    }

    private fun animateCallNumber() {
        binding.ktvCallCallNumberText.duration = 1500
        binding.ktvCallCallNumberText.startDelay = 300
        binding.ktvCallCallNumberText.startCount()
    }

    private fun animateGiftNumber() {
        binding.ktvCallGiftNumberText.duration = 1500
        binding.ktvCallGiftNumberText.startDelay = 300
        binding.ktvCallGiftNumberText.startCount()
    }

    private fun animateScore() {
        binding.ktvCallScoreText.duration = 1500
        binding.ktvCallScoreText.startDelay = 300
        binding.ktvCallScoreText.startCount()
    }

    private fun animateStarlight() {
        binding.ktvCallStarlightText.duration = 1500
        binding.ktvCallStarlightText.startDelay = 300
        binding.ktvCallStarlightText.startCount()
    }

    /**
     * The root fades out over 300 after a delay of showTime, or 5000 when info or showTime is
     * null. For showTime 3000 the fade starts 3000 after show's fade-in ends and the view is gone
     * at 3300. The end is forwarded to t, so t gets its start from show and its end from here.
     */
    private fun startHideTimer(info: KtvSingResultInfo?, t: Animation.AnimationListener?) {
        binding.rootContentKtv.fadeOut(
            duration = 300,
            delay = info?.showTime ?: 5000,
            listener = object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    visibility = View.GONE
                    t?.onAnimationEnd(animation)
                    showing = false
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            }
        )
        // The save button fades from 1 to 0 over the whole showTime with no delay, so it is
        // already fully faded when the root's fade begins.
        if (saveDraftEnabled) {
            binding.ktvCallResultSaveFileText.animateAlpha(
                1f, 0f, duration = info?.showTime ?: 5000,
                listener = object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.ktvCallResultSaveFileText.invisible()
                    }
                }
            )
        }
    }

    /**
     * Clears followAllReady so a late setNeedShowFollowButton waits for the new follow-all fade.
     * The set below begins only when the grade icon's enter animation ends (offset 2100 plus 240),
     * plus its own 210 delay, so the content starts moving about 2550 after this call.
     */
    fun startShowAnimations() {
        followAllReady = false
        // Moves the content up by 10 dp over 450.
        val moveAnimation = ObjectAnimator.ofFloat(
            binding.ktvCallContentLayout,
            "translationY",
            0f, -DisplayUtils.dpToPx(context, 10f).toFloat()
        ).apply {
            duration = 450
        }
        // The tip is set invisible at the end so its space is kept after the alpha reaches 0.
        val removeQueueAlphaAnimator = ObjectAnimator.ofFloat(binding.ktvCallResultRankTipText, "alpha", 1f, 0f).apply {
            duration = 150
            AnimatorExtensions.addListeners(
                this,
                onEnd = { binding.ktvCallResultRankTipText.invisible() }
            )
        }
        // The alpha runs either way, but the button only becomes visible if needShowFollowButton
        // is set when the fade starts.
        val showFollowAllAnimator = ObjectAnimator.ofFloat(binding.ktvCallFollowAllText, "alpha", 0f, 1f).apply {
            duration = 150
            startDelay = 300
            AnimatorExtensions.addListeners(
                this,
                onStart = {
                    followAllReady = true
                    if (needShowFollowButton) {
                        binding.ktvCallFollowAllText.visible()
                    }
                }
            )
        }
        val followAllAnimatorSet = AnimatorSet().apply {
            // The follow-all fade waits for the 150 tip fade and then its own 300 delay, so it
            // runs from 450 to 600 after the outer set starts.
            play(removeQueueAlphaAnimator).before(showFollowAllAnimator)
        }
        // Each rank container fades from 0.1 rather than 0 over 90 and is made visible when its
        // fade starts.
        val scoreAnimator = ObjectAnimator.ofFloat(binding.ktvCallTopOneStarCountContainer, "alpha", 0.1f, 1f).apply {
            AnimatorExtensions.addListeners(
                this,
                onStart = {
                    binding.ktvCallTopOneStarCountContainer.visible()
                    playRankAnimations()
                }
            )
        }.apply {
            duration = 90
        }
        val starAnimator = ObjectAnimator.ofFloat(binding.ktvCallTopTwoStarCountContainer, "alpha", 0.1f, 1f).apply {
            AnimatorExtensions.addListeners(
                this,
                onStart = {
                    binding.ktvCallTopTwoStarCountContainer.visible()
                }
            )
        }.apply {
            duration = 90
        }
        val giftAnimator = ObjectAnimator.ofFloat(binding.ktvCallTopThreeStarCountContainer, "alpha", 0.1f, 1f).apply {
            AnimatorExtensions.addListeners(
                this,
                onStart = {
                    binding.ktvCallTopThreeStarCountContainer.visible()
                }
            )
        }.apply {
            duration = 90
        }
        // All members start together; the tip and follow-all pair is added only when the rank list
        // is not empty, so with no ranks the tip text stays on screen.
        AnimatorSet().apply {
            play(moveAnimation)
                .with(scoreAnimator)
                .with(starAnimator)
                .with(giftAnimator)
                .also { builder ->
                    if (!rankListEmpty) builder.with(followAllAnimatorSet)
                }
            startDelay = 210

            AnimatorExtensions.addListeners(
                this,
                onEnd = {
                }
            )
        }.also { set ->
            playEnterAnimation {
                set.start()
            }
        }
    }

    /**
     * The root fades in over 300 with no delay. On start it marks the card as showing, makes this
     * view visible and forwards the start to t. On end it starts the hide timer, the entrance
     * animations and the result animation in that order. Repeat events are not forwarded to t.
     */
    fun show(info: KtvSingResultInfo?, t: Animation.AnimationListener?) {
        binding.rootContentKtv.fadeIn(300, 0, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                showing = true
                visibility = View.VISIBLE
                t?.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animation?) {
                startHideTimer(info, t)
                startShowAnimations()
                playResultAnimation(info)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // The save button fade-in starts at once, in parallel with the root fade, and reveals the
        // button when it starts.
        if (saveDraftEnabled) {
            binding.ktvCallResultSaveFileText.animateAlpha(
                0f, 1f,
                listener = object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        binding.ktvCallResultSaveFileText.visible()
                    }
                })
        }
    }

    // Draws the centred square of the bitmap as a circle on a canvas of the original size.
    fun toCircleBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val width = bitmap.width
        val height = bitmap.height
        var left: Int
        var top: Int
        var right: Int
        var bottom: Int
        var dst_left: Float
        // For a 200 by 100 bitmap the source square is left 50, right 150, top 0, bottom 100, and
        // the corner radius is 50.
        if (width > height) {
            left = (width - height) / 2
            top = 0
            right = left + height
            bottom = height
            dst_left = (height / 2).toFloat()
        } else if (height > width) {
            left = 0
            top = (height - width) / 2
            right = width
            bottom = top + width
            dst_left = (width / 2).toFloat()
        } else {
            left = 0
            top = 0
            right = width
            bottom = height
            dst_left = (width / 2).toFloat()
        }
        val output = Bitmap.createBitmap(
            width, height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        // Only the colour's opacity matters, because the SRC_IN pass below replaces the colour
        // with the bitmap's pixels.
        val color = -0xbdbdbe
        val paint = Paint()
        val src = Rect(left, top, right, bottom)
        val dst = Rect(src);
        val rectF = RectF(dst);
        paint.isAntiAlias = true;
        paint.color = color
        // Starts from a fully transparent canvas, so everything outside the circle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // A radius of half the square's side turns the rounded rectangle into a circle; with
        // integer division an odd side such as 101 gives radius 50.
        canvas.drawRoundRect(rectF, dst_left, dst_left, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was painted.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Source and destination are the same rect, so the square is copied in place without
        // scaling, and the output keeps the original width and height.
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output
    }

    /**
     * The grade icon fades from 0 to 1 and shrinks from 2.7 times to normal size about its centre
     * over 240, after a 2100 offset. The set is created with false, so the two children do not
     * share the set's interpolator. The icon was left INVISIBLE by resetStarCounts and is made
     * visible when the animation starts. The onEnd callback is what starts the main entrance set
     * in startShowAnimations.
     */
    fun playEnterAnimation(onEnd: (Animation) -> Unit) {
        val startAnimation = AlphaAnimation(0f, 1f)
        val scaleAnimation = ScaleAnimation(
            2.7f, 1f, 2.7f, 1f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        val animation = AnimationSet(false)
        animation.addAnimation(startAnimation)
        animation.addAnimation(scaleAnimation)
        animation.duration = 240
        animation.startOffset = 2100
        binding.ktvCallSingerScoreTypeImg.startAnimation(animation)

        AnimationExtensions.setAnimationListener(
            animation,
            onStart = { binding.ktvCallSingerScoreTypeImg.visible() },
            onEnd = onEnd
        )
    }

    /**
     * GONE removes the button's layout space, unlike the INVISIBLE used by resetStarCounts.
     */
    fun setFollowAllShow(show: Boolean) {
        binding.ktvCallFollowAllText.visibility = if (show) VISIBLE else GONE
    }

    fun setFollowSingerShown(show: Boolean) {
        binding.ivCallFollowSinger.visibility = if (show) VISIBLE else GONE
    }

    /**
     * Called before the follow-all fade has started, the value is only stored and applied when
     * that fade starts; called after it, the button is shown or hidden at once.
     */
    fun setNeedShowFollowButton(need: Boolean) {
        this.needShowFollowButton = need
        if (followAllReady) {
            setFollowAllShow(need)
        }
    }

    /**
     * Only stored; it takes effect on the next show and hide timer.
     */
    fun setSaveDraftButtonShown(show: Boolean) {
        this.saveDraftEnabled = show
    }

    /**
     * The reset and the resultInfo assignment happen even for null info. After that early return,
     * the previous texts and click listeners stay in place.
     */
    fun bindResult(info: KtvSingResultInfo?) {
        resetStarCounts()
        hideFollowButtons()
        resultInfo = info
        if (info == null) return

        val singerInfo = info.singerInfo
        binding.ktvCallSingerNameText.text = singerInfo?.nickName ?: ""
        context?.run {
            UserAvatarBinder.bindUser(binding.bavKtvCallSingerAvatarImg, singerInfo)
        }
        binding.ktvCallSongNameText.text = info.songName ?: ""
        binding.ktvCallSongNameText.requestFocus()
        // Each counter counts from "0" to the value written out as a string, for example "0" to
        // "87" for a score of 87.
        binding.ktvCallScoreText.setCountRange("0", "${info.songScore}")
        // The grade comes from getScoreGrade applied to songLevel and is mapped to an icon by
        // gradeIconRes.
        binding.ktvCallSingerScoreTypeImg.setImageResource(gradeIconRes(FamilyRoomInteractionHolder.getScoreGrade(info.songLevel)))
        binding.ktvCallCallNumberText.setCountRange("0", "${info.callNumber}")
        loadSendCallIcon(info.sendCallIcon)
        binding.ktvCallGiftNumberText.setCountRange("0", "${info.giftNumber}")
        binding.ktvCallStarlightText.setCountRange("0", "${info.starlight}")

        // Always three rank slots; missing ones are filled with empty entries.
        val rankList = mutableListOf<KtvSingResultInfo.RankUserInfo>().apply {
            // With one ranked user, slot 0 gets that user and slots 1 and 2 get default
            // RankUserInfo entries; users past the third are ignored.
            val list = info.rankUserList
            for (i in 0 until 3) {
                if (list != null && i < list.size) {
                    add(list[i])
                } else {
                    add(KtvSingResultInfo.RankUserInfo())
                }
            }
        }
        // Each slot sets its starlight counter range and loads its avatar into the matching image,
        // with Y2 given to both builder calls and a null avatar passed as an empty string.
        rankList.forEachIndexed { index, rankUser ->
            when (index) {
                0 -> {
                    binding.ktvCallTopOneStarCountText.setCountRange("0", "${rankUser.starlight}")
                    context?.run {
                        ImageLoader.b(this)
                            .q(rankUser.userInfo?.userAvatar ?: "")
                            .k0(R.drawable.Y2)
                            .n(R.drawable.Y2)
                            .y0(k_2())
                            .c()
                            .Z0(binding.ktvCallTopOneAvatarImg)
                    }
                }
                1 -> {
                    binding.ktvCallTopTwoStarCountText.setCountRange("0", "${rankUser.starlight}")
                    context?.run {
                        ImageLoader.b(this)
                            .q(rankUser.userInfo?.userAvatar ?: "")
                            .k0(R.drawable.Y2)
                            .n(R.drawable.Y2)
                            .y0(k_2())
                            .c()
                            .Z0(binding.ktvCallTopTwoAvatarImg)
                    }
                }
                2 -> {
                    binding.ktvCallTopThreeStarCountText.setCountRange("0", "${rankUser.starlight}")
                    context?.run {
                        ImageLoader.b(this)
                            .q(rankUser.userInfo?.userAvatar ?: "")
                            .k0(R.drawable.Y2)
                            .n(R.drawable.Y2)
                            .y0(k_2())
                            .c()
                            .Z0(binding.ktvCallTopThreeAvatarImg)
                    }
                }
            }
        }
        // A null or empty list sets rankListEmpty and shows string T0 in the tip. Otherwise the
        // tip text is blank and is later faded out.
        info.rankUserList.isNullOrEmpty().also {
            rankListEmpty = it
            if (it) {
                binding.ktvCallResultRankTipText.text = ResourceUtils.getString(R.string.T0)
            } else {
                binding.ktvCallResultRankTipText.text = ""
            }
        }
        // Uses the singer from this bind's info. The button is hidden after a click even when
        // singerInfo is null and no callback is made.
        binding.ivCallFollowSinger.setOnClickListener {
            info.singerInfo?.let { callback?.onFollowSinger(it.uid) }
            setFollowSingerShown(false)
        }
        // Hides the follow-all button after one click; the save button below stays visible after a
        // click.
        binding.ktvCallFollowAllText.setOnClickListener {
            resultInfo?.let { callback?.onFollowAll(it) }
            setFollowAllShow(false)
        }
        binding.ktvCallResultSaveFileText.setOnClickListener {
            resultInfo?.let { callback?.onSaveFile(it) }
        }
    }
}
