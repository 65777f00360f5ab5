/*
 * Hosts the practice screen in one of two layouts, chosen by a boolean intent extra read once per
 * activity. Quiet mode uses the immersive container fragment, a spacer pinned to the bottom, no
 * chat panel and a login guide. Normal mode uses the standard container fragment, ratio-sized
 * header and spacer, and a chat fragment. The overridden hooks give the base activity its binding,
 * dialog and record containers and fragments. The login guide is shown or hidden in response to
 * login events, record show and remove, and the startup login check; back press and the close
 * button share one exit path.
 */
package com.lorrenia.quasato.practice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.fadeIn
import com.lorrenia.quasato.core.toolkit.ext.fadeOut
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.onClickThrottle
import com.lorrenia.quasato.core.toolkit.ext.setHeight
import com.lorrenia.quasato.core.toolkit.ext.slideUpIn
import com.lorrenia.quasato.core.toolkit.ext.slideDownOut
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.guide.sing.SingGuideManager
import com.lorrenia.quasato.practice.fragment.ImmersivePracticeContainerFragment
import com.lorrenia.quasato.practice.fragment.PracticeContainerFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as SMAnalytics
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.newlogin.LoginFragment
import com.lorrenia.quasato.util.ActivityUtils
import config.ConfigHolder
import databinding.ImmersivePracticeBinding
import eventbus.EventBus
import lifecycle.LifecycleUtils
import hub.DisposableHub
import app.prefs.AppPrefs
import record.SearchReporter
import schedulers.RxSchedulers
import app.practice.PracticeServiceLocator
import app.session.UserPrefs
import statusbar.StatusBarCallback
import statusbar.StatusBarHelper
import viewmodel.PracticeViewModel

class ImmersivePracticeActivity : PracticeContainerActivity<ImmersivePracticeBinding>() {

    companion object {
        /**
         * Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
         * so the flag is added only in that case.
         */
        fun start(context: Context, quietMode: Boolean) {
            val intent = Intent(context, ImmersivePracticeActivity::class.java)
            intent.putExtra("is_new_practice_quite_mode", quietMode)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Lazy because the intent exists only once the activity is attached; a missing extra falls
     * back to false, the normal layout. The key must match the one written in start.
     */
    private val quietMode by lazy { intent.getBooleanExtra("is_new_practice_quite_mode", false) }

    override fun getPageName(): String = "karaoke_new"

    private val viewModel: PracticeViewModel by viewModels()

    override fun createBinding(): ImmersivePracticeBinding {
        return ImmersivePracticeBinding.inflate(layoutInflater)
    }

    /**
     * Enabled from construction and registered in onCreate, and also called directly by
     * onCloseClick, so the system back and the close button exit the same way: clear the stack,
     * apply the exit transition, then dismiss the dialog.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            ActivityUtils.clearStack(this@ImmersivePracticeActivity)
            SingGuideManager.applyExitTransition(this@ImmersivePracticeActivity)
            dismissDialog(false)
        }
    }

    override fun getDialogContainerView(): View = binding.vwDialogBg

    override fun createDialogFragment(): Fragment {
        // The fragment class depends only on quietMode, fixed for the activity's lifetime.
        return if (quietMode) {
            ImmersivePracticeContainerFragment.newInstance()
        } else {
            PracticeContainerFragment.create()
        }
    }

    override fun getRecordContainerView(): View = binding.lytDialogContainer

    override fun createRecordFragment(mediaBean: SMMediaBean): Fragment {
        // measuredHeight is 0 until the spacer has been measured. Its size comes from the layout
        // params set in setupViews, which differ by mode.
        return SearchReporter.createFragment(mediaBean, getPageName(), getSourceName(), "practice", binding.spaceHeight.measuredHeight, quietMode)
    }

    override fun initEvents() {
        super.initEvents()
        // Both streams are switched to the main thread because their handlers change views.
        addDisposable(EventBus.getDefault().ofType(LoginEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    onLogin(it)
                })

        addDisposable(EventBus.getDefault().ofType(LoginCancelEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    onLoginCancel(it)
                })
    }

    private fun onLoginCancel(it: LoginCancelEvent) {
        // The guide fades back in only when the event asks for the close animation; DisposableHub
        // is cleared either way.
        if (it.playCloseAnim) {
            // 显示登录引导界面
            binding.llLoginGuide.fadeIn(160L, 0L, null, false, AccelerateDecelerateInterpolator())
        }
        DisposableHub.clear()
    }

    private fun onLogin(it: LoginEvent) {
        // Clearing the animation too keeps a running slide or fade from making the guide visible
        // again after login.
        binding.llLoginGuide.visibility = View.GONE
        binding.llLoginGuide.animation = null
        DisposableHub.clear()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)

        val config = ConfigHolder
        // The config is loaded here only if nothing has loaded it yet; setupLoginGuide depends on
        // it.
        if (!config.isLoaded()) {
            config.load()
        }

        // Size the status bar spacer to the reported status bar height
        StatusBarHelper.observe(window, object : StatusBarCallback {
            override fun onStatusBarChanged(status: Boolean, statusHeight: Int, keyboardHeight: Int) {
                if (status) {
                    binding.spaceStatusBar.setHeight(statusHeight)
                }
            }
        })

        // Quiet mode: the header image wraps its content with no ratio, and the spacer is pinned
        // to the parent bottom with a margin. Normal mode: height 0 plus "h,375:450" derives
        // height from width (375 px wide gives 450 tall, 750 gives 900). The spacer's "h,375:240"
        // gives 480 for a 750 px width, and it is unpinned from the bottom.
        if (quietMode) {
            binding.imgBackgroundTop.setImageResource(R.drawable.bg_activity_immersive_practice_top)
            binding.imgBackgroundTop.scaleType = ImageView.ScaleType.FIT_XY
            val params = binding.imgBackgroundTop.layoutParams as ConstraintLayout.LayoutParams
            params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            params.dimensionRatio = null
            binding.imgBackgroundTop.layoutParams = params

            binding.imgBackgroundBottom.setImageResource(R.drawable.bg_activity_immersive_practice_bottom)

            binding.lytPracticeChat.visibility = View.GONE
            val spaceParams = binding.spaceHeight.layoutParams as ConstraintLayout.LayoutParams
            spaceParams.bottomMargin = ResourceUtils.getDimenPixelSize(R.dimen.margin_normal_54)
            spaceParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            spaceParams.dimensionRatio = null
            binding.spaceHeight.layoutParams = spaceParams

            setupLoginGuide()
            binding.llLoginGuide.onClickThrottle {
                showLoginGuide()
            }
        } else {
            binding.imgBackgroundTop.setImageResource(R.drawable.bg_activity_practice_container_top)
            binding.imgBackgroundTop.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = binding.imgBackgroundTop.layoutParams as ConstraintLayout.LayoutParams
            params.height = 0
            params.dimensionRatio = "h,375:450"
            binding.imgBackgroundTop.layoutParams = params

            binding.imgBackgroundBottom.setImageResource(R.drawable.bg_activity_practice_container_bottom)

            binding.lytPracticeChat.visibility = View.VISIBLE
            val spaceParams = binding.spaceHeight.layoutParams as ConstraintLayout.LayoutParams
            spaceParams.bottomMargin = 0
            spaceParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            spaceParams.dimensionRatio = "h,375:240"
            binding.spaceHeight.layoutParams = spaceParams
        }

        // The home fragment is always added; the chat fragment only in normal mode, matching
        // lytPracticeChat visibility. commitAllowingStateLoss does not throw if state is already
        // saved, but the change can be lost on restore.
        supportFragmentManager.beginTransaction()
                .replace(R.id.lyt_practice_home, PracticeServiceLocator.getService().createHomeFragment(getPageName(), true))
                .apply {
                    if (!quietMode) {
                        replace(R.id.lyt_practice_chat, PracticeServiceLocator.getService().createChatFragment(true))
                    }
                }
                .commitAllowingStateLoss()

        binding.btnClose.setOnClickListener {
            onCloseClick(it)
        }
    }

    /**
     * The title is replaced only by a non-empty stored value. If the guide is enabled and not yet
     * shown, a visible guide waits 1000 ms before opening login and sliding out. An invisible
     * guide opens login at once, and that path stores no last-guide time.
     */
    private fun setupLoginGuide() {
        if (!TextUtils.isEmpty(AppPrefs.getAdTopicIdFirstTime())) {
            binding.tvGuideTitle.text = AppPrefs.getAdTopicIdFirstTime()
        }
        val config = ConfigHolder
        config.bindLoginGuide(binding.llLoginGuide, binding.ivCloseLoginGuide, getPageName(), "")
        if (config.isLoginGuideEnabled() && !config.isLoginGuideShown()) {
            if (binding.llLoginGuide.visibility == View.VISIBLE) {
                binding.llLoginGuide.postDelayed({
                    // The delayed block can run after the activity is finishing or destroyed, so
                    // it checks first.
                    if (LifecycleUtils.isAlive(this) && isContextAlive()) {
                        AppPrefs.setLastLoginGuideTime(System.currentTimeMillis())
                        showLoginFragment(false)
                        binding.llLoginGuide.slideDownOut(160L, 0L, null, true)
                    }
                }, 1000)
            } else {
                showLoginFragment(false)
            }
        }
    }

    private fun onCloseClick(v: View) {
        // The event is tracked before the shared back logic runs, so it is sent even though the
        // screen then exits.
        AnalyticsTracker.getTracker()
            .trackEvent(getPageName(), "uncolck_karaoke", "", null)
        backPressCallback.handleOnBackPressed()
    }

    override fun initObserver() {
        super.initObserver()

        // Observing with the activity as owner stops updates when it is destroyed.
        viewModel.titleLiveData.observe(this) {
            setTitleText(it)
        }

        viewModel.playStateLiveData.observe(this) {
            onPlayStateChanged(it)
        }
    }

    private fun setTitleText(it: String?) {
        binding.tvTitle.text = it
    }

    private fun onPlayStateChanged(isPlay: Boolean) {
        // Pausing also tells the view model to stop playback; playing only resumes the view.
        if (isPlay) {
            binding.playerView.play()
        } else {
            binding.playerView.pause()
            viewModel.stopPlayback()
        }
    }

    override fun onRecordRemoved() {
        binding.lytContainer.visibility = View.GONE
        binding.lytPracticeHome.visibility = View.VISIBLE

        // The tag is written by onRecordShown; if it is null or false, the guide is left as it is.
        if (binding.llLoginGuide.tag as? Boolean == true) {
            binding.llLoginGuide.fadeOut(160L, 0L, createAnimationEndListener {
                binding.llLoginGuide.visibility = View.VISIBLE
            })
        }
    }

    override fun onRecordShown() {
        binding.lytContainer.visibility = View.VISIBLE
        binding.lytPracticeHome.visibility = View.GONE

        // Saves whether the guide was visible before hiding it, so onRecordRemoved can tell
        // whether to act on it.
        binding.llLoginGuide.tag = (binding.llLoginGuide.visibility == View.VISIBLE)
        if (binding.llLoginGuide.visibility == View.VISIBLE) {
            binding.llLoginGuide.slideDownOut(160L, 0L, createAnimationEndListener {
                binding.llLoginGuide.visibility = View.GONE
            })
        }
    }

    private fun showLoginGuide() {
        // Login opens and the click is tracked only when the slide finishes, not on tap.
        binding.llLoginGuide.slideUpIn(160L, 0L, createAnimationEndListener {
            showLoginFragment(true)
            AnalyticsTracker.getTracker().trackEvent(getPageName(), "login_guide_btn", referrer, mapOf("action" to "login"))
        }, true, AccelerateDecelerateInterpolator())
    }

    private fun showLoginFragment(autoLogin: Boolean) {
        // autoLogin only decides whether the extra click event is sent; the fragment is shown the
        // same way in both cases, and DisposableHub is reset after it.
        LoginFragment.show(supportFragmentManager, true, true, getPageName(), null)
        if (autoLogin) {
            SMAnalytics.trackClick("reglogin_partyhomepage_loginbtn_click")
        }
        DisposableHub.reset()
    }

    /**
     * Adapts a lambda to AnimationListener, ignoring start and repeat and running the block once
     * the animation ends.
     */
    private fun createAnimationEndListener(block: () -> Unit) = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            block.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate; the callback stays enabled, so it handles every back
        // press.
        onBackPressedDispatcher.addCallback(backPressCallback)
    }

    override fun onResume() {
        super.onResume()
        // In normal mode the first-entry flag is cleared on every resume; the guide-active flag is
        // set on every resume in both modes.
        if (!quietMode) {
            UserPrefs.setFirstEntryPracticeRoom(false)
        }
        SingGuideManager.setGuideActive(true)
    }
}
