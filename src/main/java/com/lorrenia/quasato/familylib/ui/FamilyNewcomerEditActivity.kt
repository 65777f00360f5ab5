/*
 * Lets the user fill in four text fields for a newcomer post over a nine-patch background, then
 * passes all four texts on to the next screen. The keyboard height is seeded from a saved setting,
 * with a fallback for values that are too small, and is refreshed as the keyboard appears. On each
 * show or hide of the keyboard, the bottom holder's bottom margin is animated between 0 and that
 * height. When a show animation ends, the scroll view moves so that a focused lower field stays in
 * view. The focus flags, the keyboard height and the binding are shared with the nested animator
 * listener through the activity reference.
 */
package com.lorrenia.quasato.familylib.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.glidesdk.ninepatch.NinePatchUtils
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.view.FamilyNewcomerEditView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import config.AppSettings
import databinding.ActivityFamilyNewcomerEditBinding
import keyboard.KeyboardHeightProvider
import launcher.IntentFactory

class FamilyNewcomerEditActivity : BaseActivity<ActivityFamilyNewcomerEditBinding>(),
    FamilyNewcomerEditView.OnTextChangeCallBack {

    /**
     * A saved height below 150dp is treated as unusable and replaced by 335dp. A saved 0, for
     * example, becomes 335dp, while a saved 900px above 150dp is used as is.
     */
    private var keyboardHeight = if (AppSettings.getKeyboardHeight() < ResourceUtils.dpToPx(150)) {
        ResourceUtils.dpToPx(335)
    } else {
        AppSettings.getKeyboardHeight()
    }

    /**
     * Despite the names, this flag follows the focus of the third edit and secondFieldFocused
     * follows the fourth, as set in bindListeners.
     */
    private var firstFieldFocused = false
    private var secondFieldFocused = false

    private var keyboardHelper: KeyboardHeightProvider? = null


    override fun pageId(): String = "javaClass"

    override fun getLayout(): ActivityFamilyNewcomerEditBinding {
        return ActivityFamilyNewcomerEditBinding.inflate(layoutInflater)
    }

    private fun loadBackground() {
        val imageView = binding.newcomerBgView
        if (imageView?.context?.isValidContext() == false) {
            return
        }
        val request = imageView?.let {
            Glide.with(it)
                .asBitmap()?.load(R.drawable.f)?.dontTransform()
        } ?: return
        val target = object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // The bounds passed are 60px in from the left and right edges and from one quarter
                // to three quarters of the height. For a 400x200 bitmap, that gives x from 60 to
                // 339 and y from 50 to 149.
                val verticalMargin = resource.height / 4
                val drawable = NinePatchUtils.createDrawable(
                    resource,
                    60,
                    resource.width - 60 - 1,
                    verticalMargin,
                    resource.height * 3 / 4 - 1
                )
                binding.newcomerBgView.background = drawable
            }
        }
        request.into(target)
    }

    override fun initData() {
        super.initData()
        val currentUser = UserManager.getCurrentUser()
        if (currentUser != null) {
            // The avatar is loaded only while the activity is still a valid Glide context, while
            // the name is set either way.
            val requestManager = if (!this.isValidContext()) {
                null
            } else {
                Glide.with(this)
            }
            requestManager?.load(currentUser.avatar)?.into(binding.newcomerAvatar)
            binding.newcomerName.text = currentUser.name
        }
        // The first field is prefilled with the last saved newcomer content.
        binding.newcomerFirstEdit.setEditInputContent(IntentFactory.getLastNewcomerContent())
        binding.newcomerFourthEdit.setTitle(ResourceUtils.getString(SharedR.string.Vi, 20))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        AnalyticsTracker2.logEvent(
            "social_newcomerpostpage_page_show",
            AnalyticsTracker2.EventBuilder()
                .add("family_id", UserManager.getCurrentUser()?.family?.familyId)
        )
        bindListeners()
        loadBackground()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupKeyboardListener()
    }

    override fun onDestroy() {
        // runCatching swallows any exception from tearing down the keyboard helper, so
        // super.onDestroy always runs.
        runCatching {
            keyboardHelper?.run {
                dismiss()
                release()
                setListener(null)
                keyboardHelper = null
            }
        }
        super.onDestroy()
    }

    private fun animateBottomHolder(show: Boolean) {
        // A show is skipped when the bottom margin is already above 0, so repeated keyboard-show
        // callbacks do not restart the animation. A hide always animates down from keyboardHeight,
        // whatever the current margin is.
        if (show) {
            val holder = binding.newcomerBottomHolder
            if ((holder.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0 > 0) {
                return
            }
        }
        val animator = if (show) {
            ValueAnimator.ofFloat(0f, keyboardHeight.toFloat())
        } else {
            ValueAnimator.ofFloat(keyboardHeight.toFloat(), 0f)
        }
        animator.apply {
            duration = 300
            addUpdateListener {
                // The animated float is truncated to whole pixels and applied as the bottom margin
                // on each frame.
                binding.newcomerBottomHolder.setMarginsPx(
                    0,
                    0,
                    0,
                    (it.animatedValue as Float).toInt()
                )
            }
            addListener(
                BottomHolderAnimatorListener(
                    isShow = show,
                    activity = this@FamilyNewcomerEditActivity
                )
            )
            start()
        }
    }

    private fun setupKeyboardListener() {
        KeyboardHeightProvider(this, binding.newcomerRoot)
            .also { keyboardHelper = it }
            .setListener(object : KeyboardHeightProvider.KeyboardListener {
                override fun onKeyboardShow(height: Int) {
                    // Remember a newly measured keyboard height unless it is implausibly large
                    if (height < keyboardHeight * 2 && keyboardHeight != height) {
                        keyboardHeight = height
                        AppSettings.setKeyboardHeight(height)
                    }
                    animateBottomHolder(true)
                }

                override fun onKeyboardHide() {
                    animateBottomHolder(false)
                }
            })
    }

    private fun bindListeners() {
        binding.newcomerBack.setOnClickListener {
            finish()
        }
        binding.newcomerFirstEdit.setOnEditTextChangeCallBack(this)
        binding.newcomerSecondEdit.setOnEditTextChangeCallBack(this)
        binding.newcomerThirdEdit.setOnEditTextChangeCallBack(this)
        binding.newcomerFourthEdit.setOnEditTextChangeCallBack(this)
        binding.newcomerNext.setOnClickListener {
            // The second field is optional here. Only the first, third and fourth fields need
            // content, otherwise a toast is shown instead of moving on.
            if (binding.newcomerFirstEdit.hasInputContent() && binding.newcomerThirdEdit.hasInputContent() && binding.newcomerFourthEdit.hasInputContent()) {
                AnalyticsTracker2.logEvent(
                    "social_newcomerpostpage_next_click",
                    AnalyticsTracker2.EventBuilder()
                        .add("family_id", UserManager.getCurrentUser()?.family?.familyId)
                )
                FamilyNewcomerEditNextActivity.start(
                    this@FamilyNewcomerEditActivity,
                    binding.newcomerFirstEdit.getEditInputContent(),
                    binding.newcomerSecondEdit.getEditInputContent(),
                    binding.newcomerThirdEdit.getEditInputContent(),
                    binding.newcomerFourthEdit.getEditInputContent()
                )
            } else {
                ToastUtils.show(ResourceUtils.getResString(SharedR.string.Ui))
            }
        }
        binding.newcomerThirdEdit.setOnEditFocusChangeCallBack(object :
            FamilyNewcomerEditView.OnFocusChangeCallBack {
            override fun onFocusChanged(isFocused: Boolean) {
                firstFieldFocused = isFocused
            }
        })
        binding.newcomerFourthEdit.setOnEditFocusChangeCallBack(object :
            FamilyNewcomerEditView.OnFocusChangeCallBack {
            override fun onFocusChanged(isFocused: Boolean) {
                secondFieldFocused = isFocused
            }
        })
    }

    override fun afterTextChanged() {
        // Uses isLengthValid on the same three fields as the next button's content check, leaving
        // the second field out. The button is dimmed to half alpha while disabled.
        if ((binding.newcomerFirstEdit.isLengthValid() && binding.newcomerThirdEdit.isLengthValid()) && binding.newcomerFourthEdit.isLengthValid()) {
            binding.newcomerNext.isEnabled = true
            binding.newcomerNext.alpha = 1.0f
        } else {
            binding.newcomerNext.isEnabled = false
            binding.newcomerNext.alpha = 0.5f
        }
    }

    /**
     * Holds the activity so that it can read the focus flags, the keyboard height and the binding
     * once a bottom-holder animation finishes.
     */
    class BottomHolderAnimatorListener(
        private val isShow: Boolean,
        private val activity: FamilyNewcomerEditActivity
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            if (isShow) {
                // find takes the first pair whose flag is true, so the fourth edit wins when both
                // flags are set. With keyboardHeight 900, focus on the fourth edit scrolls by 675
                // and focus on the third by 300. With neither focused, nothing scrolls.
                listOf(
                    (activity.secondFieldFocused) to
                        activity.keyboardHeight * 3 / 4,
                    (activity.firstFieldFocused) to
                        activity.keyboardHeight / 3
                ).find {
                    it.first
                }?.let {
                    activity.binding.newcomerScroll.smoothScrollBy(0, it.second)
                }
            }
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

    }

}
