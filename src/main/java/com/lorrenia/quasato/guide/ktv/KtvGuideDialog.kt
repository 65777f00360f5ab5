/*
 * Shows a full-screen promotional dialog built from a KtvGuideModel. onCreate fills in the title,
 * tip, button text, friend avatars and guide image, then loadSvga sizes the background SVGA view
 * and loads its animation through a callback. The model's isCircleImg flag chooses between two
 * looks: a circular, slowly rotating avatar with the circle SVGA asset, or a rounded rectangle
 * image with the rectangle asset. Animations start from both onStart and the SVGA load callback
 * and stop in onStop. Clicking the button or an image opens the model's actionUrl and dismisses
 * the dialog, while close only dismisses it.
 */
package com.lorrenia.quasato.guide.ktv

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.melodi.android.melodi.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.common.view.svga.SvgaCacheManager
import com.lorrenia.common.view.svga.SvgaCallbackHelper
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.guide.ktv.bean.KtvGuideModel
import app.deeplink.DeeplinkRouter
import vx.AnalyticsTracker
import yl.ImageLoader

/**
 * KTV 引导弹窗
 */
open class KtvGuideDialog(context: Context, private val guideModel: KtvGuideModel) : Dialog(context, R.style.PromotionDialogStyle), View.OnClickListener {

    /**
     * Held so that stopAnimations can cancel the rotation and startAnimations can tell whether one
     * is already running; it stays null for the rectangle image.
     */
    private var rotateAnimation: Animation? = null
    /**
     * Set by the SVGA load callback; until then startAnimations skips the background animation, so
     * an onStart before loading finishes starts only the rotation.
     */
    private var videoItem: SVGAVideoEntity? = null

    /**
     * These views are first used after setContentView in onCreate, and later again in onStart and
     * onStop.
     */
    private val bgAnimSvgaView: SVGAImageView by bindView(R.id.bg_anim_svga_view)
    private val ivGuideIcon: ImageView by bindView(R.id.ktv_guide_icon)
    private val ivGuideIconCircle: AvatarView by bindView(R.id.ktv_guide_icon_circle)
    private val tvGuideTitle: TextView by bindView(R.id.ktv_guide_title)
    private val vClose: View by bindView(R.id.close)
    private val tvGuideBtn: TextView by bindView(R.id.ktv_guide_btn)
    private val tvGuideTip: TextView by bindView(R.id.ktv_guide_tip)
    /**
     * Container whose AvatarView children are filled in child order from friendList; children that
     * are not AvatarView are left untouched.
     */
    private val lyGuideAvatar: ViewGroup by bindView(R.id.ktv_guide_avatar_lay)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupWindow runs before setContentView, so the window flags and MATCH_PARENT size are
        // set before the layout is attached.
        setupWindow()
        setContentView(R.layout.dialog_ktv_guide)
        tvGuideBtn.setOnClickListener(this)
        ivGuideIcon.setOnClickListener(this)
        ivGuideIconCircle.setOnClickListener(this)
        vClose.setOnClickListener(this)
        tvGuideTitle.text = guideModel.text
        tvGuideTip.text = guideModel.guideTip
        tvGuideBtn.text = guideModel.buttonText
        val friendList = guideModel.friendList
        // With no friends, the whole avatar row is hidden.
        if (MapUtils.isEmpty(friendList)) {
            lyGuideAvatar.visibility = View.GONE
        } else {
            lyGuideAvatar.visibility = View.VISIBLE
            val lyGuideAvatar = lyGuideAvatar
            for (index in 0 until lyGuideAvatar.childCount) {
                val view = lyGuideAvatar.getChildAt(index)
                if (view is AvatarView) {
                    // The child index, not a count of avatars, is compared with the list size, so
                    // a child that is not an AvatarView still uses up an index. With 3 friends,
                    // AvatarViews at index 0 to 2 are shown and later ones are hidden. The !!
                    // assumes friendList is non-null whenever isEmpty reports false.
                    if (index < friendList!!.size) {
                        view.visibility = View.VISIBLE
                        view.loadAvatar(friendList[index].profileImage)
                    } else {
                        view.visibility = View.GONE
                    }
                }
            }
        }
        // Circle mode uses the AvatarView with a gray circle fallback; the other image view is
        // hidden, so only the visible one receives clicks.
        if (guideModel.isCircleImg) {
            ivGuideIconCircle.loadAvatarWithDefault(guideModel.imgUrl, R.drawable.bg_circle_gray_ktv_dialog)
            ivGuideIconCircle.visibility = View.VISIBLE
            ivGuideIcon.visibility = View.GONE
        } else {
            ivGuideIconCircle.visibility = View.GONE
            ivGuideIcon.visibility = View.VISIBLE
            // Rectangle mode loads through ImageLoader with a gray placeholder, no animation, a
            // centre crop and 6 dp rounded corners.
            ImageLoader.with(ivGuideIcon).load(guideModel.imgUrl)
                .placeholder(R.color.gray5)
                .dontAnimate()
                .transform(i_2(), RoundedCorners(DensityUtils.dpToPx(6F)))
                .into(ivGuideIcon)
        }
        // The SVGA load finishes later through a callback that stores videoItem and calls
        // startAnimations.
        loadSvga()
    }

    private fun loadSvga() {
        val width: Int
        val height: Int
        val assetsPath: String
        // The SVGA view is resized to the dimension pair that matches the image shape, and then
        // the matching asset is loaded through SvgaCacheManager.
        val layoutParams = bgAnimSvgaView.layoutParams
        if (guideModel.isCircleImg) {
            assetsPath = "svga/ktv_guide_circle_bg_anim.svga"
            width = ResourceUtils.getDimension(R.dimen.ktv_guide_dialog_circle_svga_width).toInt()
            height = ResourceUtils.getDimension(R.dimen.ktv_guide_dialog_circle_svga_height).toInt()
        } else {
            assetsPath = "svga/ktv_guide_rectangle_bg_anim.svga"
            width = ResourceUtils.getDimension(R.dimen.ktv_guide_dialog_rectangle_svga_width).toInt()
            height = ResourceUtils.getDimension(R.dimen.ktv_guide_dialog_rectangle_svga_height).toInt()
        }
        layoutParams.width = width
        layoutParams.height = height
        // Reassigning layoutParams makes the view request a layout with the new size; changing the
        // fields of the object alone does not.
        bgAnimSvgaView.layoutParams = layoutParams
        // The callback stores the entity for later onStart calls and also starts playback at once,
        // which covers a load that finishes after onStart.
        SvgaCacheManager.load(assetsPath, SvgaCallbackHelper.wrap(SvgaCallbackHelper.create { videoItem = it; startAnimations() }))
    }

    override fun onStart() {
        super.onStart()
        // Restarts the animations that onStop cleared; the SVGA part runs only if the entity has
        // already loaded.
        startAnimations()
    }

    override fun onStop() {
        super.onStop()
        stopAnimations()
    }

    /**
     * Cancels and drops the rotation so the next startAnimations builds a fresh one, then clears
     * the view animations and removes the SVGA drawable. videoItem is kept so playback can resume.
     */
    private fun stopAnimations() {
        rotateAnimation?.let {
            if (!it.hasEnded()) it.cancel()
            rotateAnimation = null
        }
        ivGuideIcon.clearAnimation()
        ivGuideIconCircle.clearAnimation()
        bgAnimSvgaView.stopAnimation()
        bgAnimSvgaView.setImageDrawable(null)
    }

    private fun setupWindow() {
        // On API 21 and above, the window draws the status bar itself and makes it transparent; on
        // every version, the window is sized to MATCH_PARENT in both directions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
        }
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun startAnimations() {
        // A rotation is built only when none exists or the previous one has ended, so repeated
        // calls from onStart and the load callback do not stack rotations.
        if (rotateAnimation == null || rotateAnimation?.hasEnded() == true) {
            if (guideModel.isCircleImg) {
                // One full turn around the view centre every 12 seconds at constant speed,
                // repeated forever, which is 30 degrees per second.
                val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.duration = 12000L
                rotateAnimation.interpolator = LinearInterpolator()
                rotateAnimation.repeatCount = Animation.INFINITE
                ivGuideIconCircle.startAnimation(rotateAnimation)
                this.rotateAnimation = rotateAnimation
            } else {
                // Rectangle images never rotate.
                rotateAnimation = null
            }
        }
        videoItem?.let { videoItem ->
            bgAnimSvgaView.clearAnimation()
            val drawable = SVGADrawable(videoItem)
            bgAnimSvgaView.setImageDrawable(drawable)
            bgAnimSvgaView.startAnimation()
        }
    }

    /**
     * Every handled view dismisses the dialog and logs a party_guide click, tagged either close or
     * check.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> {
                dismiss()
                AnalyticsTracker.getInstance().logClick("party_guide", "close", "", null)
            }
            // The button and both image views share one action: route to actionUrl with the
            // dialog's context, then dismiss.
            R.id.ktv_guide_btn, R.id.ktv_guide_icon, R.id.ktv_guide_icon_circle -> {
                DeeplinkRouter.open(context, guideModel.actionUrl)
                dismiss()
                AnalyticsTracker.getInstance().logClick("party_guide", "check", "", null)
            }
            else -> {}
        }
    }

    /**
     * The show event is logged after super.show() returns.
     */
    override fun show() {
        super.show()
        AnalyticsTracker.getInstance().logShow("party_guide", "", "", null)
    }
}
