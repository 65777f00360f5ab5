/*
 * Shows a full-screen intro popup for the match game, loads its content through the view model and
 * lets the user enter the game, open the rules link or close it. Loading state flows from the view
 * model's state LiveData into onStateChanged, which either dismisses on failure or fills the views
 * through bindIntro. Closing does not dismiss at once: the trophy shrinks and flies toward the
 * anchor view supplied by the caller, and the anchor is released when the dialog goes away. The
 * companion decides whether to auto-show, using the last-shown time and a daily count kept in
 * GiftSettings, and it prevents a second instance under the same tag.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.game.bean.response.MatchGameIntroRsp
import com.lorrenia.ktvlib.game.viewmodel.MatchGameViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.isToday
import com.lorrenia.quasato.core.toolkit.date.isWithinMillis
import com.lorrenia.quasato.core.toolkit.ext.addFragment
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.utils.GiftSettings
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.MatchGameIntroDialogBinding
import app.deeplink.DeeplinkRouter
import image.ImageLoader
import service.ServiceLocator
import session.UserManager

class MatchGameIntroDialogFragment : MVVMBaseDialogFragment<MatchGameIntroDialogBinding>() {
    private var anchor: IntroAnchor? = null
    /**
     * Taken from ServiceLocator rather than this fragment's own ViewModel store, and only created
     * on first access, after the view exists.
     */
    private val viewModel by lazy { ServiceLocator.get(MatchGameViewModel::class.java) }
    /**
     * The three stage slots are matched by position to entries in the response lists, so index 0
     * of stageIcons or stageIntros feeds the first slot.
     */
    private val stageIconViews by lazy {
        listOf(binding.stageIcon1, binding.stageIcon2, binding.stageIcon3)
    }
    private val stageIntroViews by lazy {
        listOf(binding.stageIntro1, binding.stageIntro2, binding.stageIntro3)
    }
    /**
     * Built once when the fragment is constructed and shared by the show and click events.
     */
    private val trackParams = AnalyticsTracker.AnalyticsEventBuilder()
        .put("uid", UserManager.getUserId())

    private fun bindIntro(rsp: MatchGameIntroRsp?) {
        if (rsp == null) return
        binding.titleText.text = rsp.introTitle
        binding.entryText.text = rsp.entryText
        // Copied into a local so the null check holds for the image loads below.
        val context = context
        if (context != null && context.isAlive()) {
            ImageLoader.with(context).load(rsp.trophyIcon).into(binding.trophyIcon)
            // A response with fewer than three icons passes null for the missing slots, so what
            // the loader shows there is left to ImageLoader.
            stageIconViews.forEachIndexed { index, imageView ->
                ImageLoader.with(context).load(rsp.stageIcons?.getOrNull(index)).into(imageView)
            }
        }
        if (!rsp.stageIntros.isEmptyList()) {
            stageIntroViews.forEachIndexed { index, textView ->
                rsp.stageIntros?.getOrNull(index)?.let { text ->
                    if (text.isNotEmpty()) {
                        // Only non-empty texts overwrite a slot, so a missing or blank entry keeps
                        // whatever text the view already had.
                        textView.text = text
                    }
                }
            }
        }
        binding.txtRule.visibility = if (rsp.ruleText.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.txtRule.text = rsp.ruleText
        binding.txtRule.setOnClickListener { openRuleUrl(rsp, it) }
        // Sent on every successful bind, so a retry that succeeds sends the show event again.
        AnalyticsTracker.track("common_gmcentrypopup_show", trackParams)
    }

    /**
     * With no anchor view there is no target to fly toward, so the dialog is simply dismissed.
     */
    private fun animateToTrophy() {
        val anchorView = this.anchor?.getAnchorView()
        if (anchorView == null) {
            dismiss()
            return
        }
        // 获取入口小图标的中心坐标（anchor的中心）
        val anchorLocation = IntArray(2)
        anchorView.getLocationInWindow(anchorLocation)
        // Anchor centre plus the trophy centre gives the offset, for example an anchor at (100,50)
        // sized 40x40 has centre (120,70), and a trophy at (300,400) sized 200x200 has centre
        // (400,500), giving a translation of (-280,-430).
        val anchorCenterX = anchorLocation[0] + anchorView.width / 2f
        val anchorCenterY = anchorLocation[1] + anchorView.height / 2f
        // 获取大图标当前的中心坐标
        val bigIconLocation = IntArray(2)
        binding.trophyView.getLocationInWindow(bigIconLocation)
        val bigIconCenterX = bigIconLocation[0] + binding.trophyView.width / 2
        val bigIconCenterY = bigIconLocation[1] + binding.trophyView.height / 2
        // 计算平移距离：从(0,0)到(anchorCenterX - bigIconCenterX, anchorCenterY - bigIconCenterY)
        val translateX = anchorCenterX - bigIconCenterX
        val translateY = anchorCenterY - bigIconCenterY
        // 同时执行平移和缩放
        val animationSet = AnimationSet(true).apply {
            // 缩放动画：从1.0到0.0（缩小）
            addAnimation(
                ScaleAnimation(
                    1f, 0f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                )
            )
            // 平移动画：从当前位置到anchorView位置
            addAnimation(
                TranslateAnimation(
                    0f, translateX,
                    0f, translateY,
                )
            )
            duration = 400
            // Keeps the shrunken end state drawn until dismiss runs, so the trophy does not flash
            // back at full size.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // Clears the dim as the trophy starts to move, so the background brightens
                    // while it shrinks.
                    dialog?.window?.setDimAmount(0f)
                }

                override fun onAnimationEnd(animation: Animation) {
                    dismiss()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        binding.trophyView.startAnimation(animationSet)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setDimAmount(0.3f)
            // Matches the window to the screen so the anchor and trophy coordinates below share
            // one window space.
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // Outside taps are ignored so that closing goes through the close button and its
            // animation.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun loadData() {
        super.loadData()
        viewModel.loadData()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // Close runs the fly-to-anchor animation, and dismissal happens only when that animation
        // ends.
        binding.closeButton.setOnClickListener(::onCloseClicked)
        binding.entryText.setOnClickListener(::onEntryClicked)
        binding.statusView.setRetryButton(ResourceUtils.getString(R.string.B), ::onRetryClicked)
        binding.txtRule.paint.apply {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }
        binding.statusView.setLoadingVisible(false)
        binding.statusView.setEmptyBackground(ResourceUtils.getColor(R.color.Q))
    }

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.stateLiveData().observe(viewLifecycleOwner, ::onStateChanged)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.a)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal path, including failure, entry click and the end of the
        // animation.
        this.anchor?.release()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MatchGameIntroDialogBinding {
        return MatchGameIntroDialogBinding.inflate(inflater, container, false)
    }

    fun setAnchor(anchor: IntroAnchor?) {
        this.anchor = anchor
    }

    private fun onStateChanged(bean: ReqStatusBean) {
        when (bean.state) {
            ReqState.LOADING -> {
                binding.statusView.showLoadingIfHidden()
            }

            ReqState.FAIL -> {
                // A failed load shows no error view: the dialog closes and a toast is shown
                // instead.
                dismiss()
                ResourceUtils.getString(R.string.T6).showShort()
            }

            ReqState.SUCCESS -> {
                binding.statusView.showContentState()
                // Data of any other type casts to null, and bindIntro then leaves the views
                // untouched.
                bindIntro(bean.data as? MatchGameIntroRsp)
            }

            else -> {}
        }
    }

    private fun onCloseClicked(view: View) {
        animateToTrophy()
    }

    private fun onEntryClicked(view: View) {
        // Dismisses before entering the game so the popup is not left over the next screen.
        dismiss()
        viewModel.enterGame()
        AnalyticsTracker.track("common_gmcentrypopup_click", trackParams)
    }

    private fun onRetryClicked(button: View) {
        viewModel.loadData()
    }

    private fun openRuleUrl(rsp: MatchGameIntroRsp, view: View) {
        DeeplinkRouter.route(view.context, rsp.ruleUrl)
    }

    interface IntroAnchor {
        fun getAnchorView(): View?
        fun release()
    }

    companion object {
        private const val TAG = "match_game_introduce"

        // Auto-show at most 3 times a day, and only once the cooldown has passed
        private fun shouldAutoShow(): Boolean {
            if (GiftSettings.getLastShownTime().isToday()) {
                if (GiftSettings.getShownCount() >= 3) return false
                return isCooldownElapsed()
            } else {
                // The reset happens during the check itself, even if show then returns early
                // because the dialog is already added.
                GiftSettings.setShownCount(0)
            }
            return true
        }

        fun isCooldownElapsed(): Boolean {
            return !GiftSettings.getLastShownTime().isWithinMillis(30 * 60 * 1000L)
        }

        fun show(fm: FragmentManager, force: Boolean = false, anchor: IntroAnchor? = null) {
            // A forced call skips both the daily limit and the cooldown, but not the duplicate
            // check below.
            if (!shouldAutoShow() && !force) return
            val fragment = fm.findFragmentByTag(TAG) as? MatchGameIntroDialogFragment
                ?: MatchGameIntroDialogFragment().apply {
                    setAnchor(anchor)
                }
            // Prevents adding a second copy when one is already attached or visible under the tag.
            if (fragment.dialog?.isShowing == true || fragment.isAdded) return
            fragment.addFragment(fm, TAG)
            // Forced shows don't count towards the daily limit
            if (!force) {
                GiftSettings.setLastShownTime(System.currentTimeMillis())
                GiftSettings.setShownCount(GiftSettings.getShownCount() + 1)
            }
        }

        /**
         * Skips the daily limit and cooldown entirely and does not touch the shown count, though
         * it still moves the last-shown time that shouldAutoShow and isCooldownElapsed read.
         */
        fun showIfNotShowing(fm: FragmentManager) {
            val fragment = fm.findFragmentByTag(TAG) as? MatchGameIntroDialogFragment
                ?: MatchGameIntroDialogFragment()
            if (!fragment.isAdded && fragment.dialog?.isShowing != true) {
                fragment.addFragment(fm, TAG)
                GiftSettings.setLastShownTime(System.currentTimeMillis())
                GiftSettings.setLastPromptTime(System.currentTimeMillis())
            }
        }
    }
}
