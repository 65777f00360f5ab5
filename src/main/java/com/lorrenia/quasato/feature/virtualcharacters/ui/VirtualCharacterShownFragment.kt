/*
 * Shows a profile page's avatar panel: a container sized from the screen width that hosts a child
 * fragment created by SeatHighlighter. onViewCreated reads both user ids, sizes the container,
 * observes the view model, subscribes to bus events and starts loading. A status of 1 attaches the
 * child once and, while the manager state is active, reveals the container after a delay. The
 * shared SeatHighlighter string "<targetUserId>_-31" records which user was last loaded, and
 * download-status events compare against it to decide whether to reload. Focus, intent and memory
 * callbacks are forwarded to the child when it is a GuideHelper.
 */
package com.lorrenia.quasato.feature.virtualcharacters.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.virtualcharacters.R
import com.lorrenia.quasato.feature.virtualcharacters.data.VirtualCharactersShownRepository
import com.lorrenia.quasato.feature.virtualcharacters.manager.VirtualCharacterManager
import com.lorrenia.quasato.feature.virtualcharacters.ui.view.drag.VirtualCharacterDragView
import com.lorrenia.quasato.feature.virtualcharacters.viewmodel.ResponseResult
import com.lorrenia.quasato.feature.virtualcharacters.viewmodel.VirtualCharacterShownViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.prefs.AppPrefs
import eventbus.EventBus
import unity.GuideHelper
import unity.SeatHighlighter
import unity.UnityCallback
import databinding.VirtualCharacterShownBinding
import events.VirtualCharacterCheckGameDownloadStatusEvent
import events.VirtualCharacterGameReadyEvent
import events.VirtualCharacterGuideHideEvent
import events.VirtualCharacterGuideShowEvent
import events.VirtualCharacterShownEvent
import sticky.StickyAnimation
import sticky.StickyAnimationHelper
import sticky.StickyAnimationListener

/**
 * 虚拟形象展示区域
 */
class VirtualCharacterShownFragment : BaseFragment(), UnityCallback {

    companion object ShownFragmentFactory {
        /**
         * Both ids may be null; they are stored under the keys onViewCreated reads, and two null
         * ids make isSelfProfile true.
         */
        fun newInstance(targetUserId: String?, currentUserId: String?): VirtualCharacterShownFragment {
            return VirtualCharacterShownFragment().also {
                it.arguments = Bundle().apply {
                    putString("params_user_id_target", targetUserId)
                    putString("params_current_user_id", currentUserId)
                }
            }
        }
    }

    // 进入用户详情页传入的用户 id
    private var targetUserId: String? = null
    private var currentUserId: String? = null
    /**
     * Set only when the child fragment is a GuideHelper; while null, every forwarding call and the
     * container click do nothing.
     */
    private var unityFragment: GuideHelper? = null
    private var binding: VirtualCharacterShownBinding? = null

    // 是否还需要重新刷新游戏
    private var needRefresh = false

    /**
     * Makes reportShow send its event at most once per fragment instance.
     */
    private var showReported = false

    /**
     * Non-null after the first attach, which stops attachChildFragment from creating a second
     * child.
     */
    private var childFragment: Fragment? = null

    private var stickyAnimation: StickyAnimation<VirtualCharacterDragView>? = null

    // 宿主页面是否活跃
    private var active = true

    // 是否有焦点
    private var windowFocused = true

    // 是否是自己的个人资料页面
    private var isSelfProfile = false

    private val viewModel: VirtualCharacterShownViewModel by lazy {
        ViewModelProvider(this)[VirtualCharacterShownViewModel::class.java]
    }

    /**
     * Computed once at construction, for example a 1080 px screen gives 378.
     */
    private val dragWidth = (ScreenUtils.getScreenWidth() * 0.35).toInt()

    /**
     * Keeps a 9:16 box: 378 * 16 / 9.0 = 672.0, truncated to 672.
     */
    private val dragHeight = (dragWidth * 16 / 9.0f).toInt();

    /**
     * Called once from onViewCreated; each handler reaches views through safe calls on binding.
     */
    private fun subscribeEvents() {
        addDisposable(EventBus.getInstance().toObservable(VirtualCharacterGameReadyEvent::class.java).subscribe(::onGameReadyEvent))
        addDisposable(EventBus.getInstance().toObservable(VirtualCharacterCheckGameDownloadStatusEvent::class.java).subscribe(::onCheckDownloadStatusEvent))
        addDisposable(EventBus.getInstance().toObservable(VirtualCharacterGuideShowEvent::class.java).subscribe(::onGuideShowEvent))
        addDisposable(EventBus.getInstance().toObservable(VirtualCharacterGuideHideEvent::class.java).subscribe(::onGuideHideEvent))
    }

    private fun refreshShownData() {
        // The marker is written before loading, so shouldRefreshGame is false for this user until
        // something else overwrites the shared value.
        SeatHighlighter.sharedState.value = "${targetUserId}_-31"
        viewModel.loadCurrentData(targetUserId, isSelfProfile)
    }

    private fun onGameReadyEvent(it: VirtualCharacterGameReadyEvent) {
        (this).apply {
            // Elvis binds tighter than ==, so a missing status counts as 0; the avatar is shown
            // only for status 1 while resumed, and the state is set inactive in every case.
            if (viewModel.statusLiveData.value?.responseStatus?.status ?: 0 == 1
                    && isResumed) {
                showAvatarView()
            }
            VirtualCharacterManager.state.setActive(false)
        }
    }

    private fun onCheckDownloadStatusEvent(it: VirtualCharacterCheckGameDownloadStatusEvent) {
        // A reload is needed only when the shared marker no longer names this user; while paused,
        // needRefresh stays true so onUnityResume performs the reload, otherwise it runs after
        // 1000 ms.
        if (shouldRefreshGame()) {
            needRefresh = true
            hideView()
            "unity VirtualCharacterCheckGameDownloadStatusEvent isResumed=$isResumed"
            if (active) {
                needRefresh = false
                binding?.dragContainer?.postDelayed({ refreshShownData() }, 1000);
            }
        }
    }

    private fun onGuideShowEvent(event: VirtualCharacterGuideShowEvent) {
        // The guide appears at most once: only on the user's own profile and while the preference
        // is true, which is cleared right away.
        if (AppPrefs.setting302 && isSelfProfile) {
            AppPrefs.setting302 = false;
            binding?.guideLayout?.bringToFront()
            binding?.guideLayout?.radius = ResourceUtils.dp(12)
            binding?.guideLayout?.visibility = View.VISIBLE
            binding?.guideLayout?.textGravity = Gravity.CENTER_HORIZONTAL
            binding?.guideLayout?.mDescText = ResourceUtils.getString(R.string.virtual_character_guide_desc)
            // Position and width come from the anchor values carried by the event.
            binding?.guideLayout?.showGuide(event.anchorX, event.anchorY, event.anchorWidth)
        }
    }

    private fun onGuideHideEvent(event: VirtualCharacterGuideHideEvent){
        binding?.guideLayout?.visibility = View.GONE
    }

    /**
     * 显示虚拟形象的组件
     */
    private fun showAvatarView() {
        val state = VirtualCharacterManager.state
        // The state is suppressed only while resources refresh and focus is forwarded, then
        // released before the delayed reveal.
        state.setSuppressed(true)
        viewModel.refreshResourceItems("profile", dragHeight)
        if (windowFocused) {
            unityFragment?.onWindowFocusChanged(windowFocused)
        }
        state.setSuppressed(false)
        // After 200 ms the container becomes visible and the show event is reported.
        binding?.dragContainer?.postDelayed({ onAvatarViewShown() }, 200)
    }

    private fun onAvatarViewShown() {
        reportShow()
        binding?.dragContainer?.visibility = View.VISIBLE
    }

    private fun setupViews() {
        // Overrides the layout size with the computed width and height before the sticky animation
        // is attached.
        val layoutParams = binding?.dragContainer?.layoutParams
        layoutParams?.width = dragWidth
        layoutParams?.height = dragHeight
        binding?.dragContainer?.layoutParams = layoutParams
        // Builds a sticky animation along X that brings the container to the front when sticking
        // starts; it stays null if attach returns null.
        stickyAnimation = binding?.dragContainer?.let {
            StickyAnimationHelper.attach(it)
                ?.direction(StickyAnimation.Direction.STICKY_X)
                ?.listener(object : StickyAnimationListener {
                    override fun onStickyStart(view: View) {
                        binding?.dragContainer?.bringToFront()
                    }
                })
                ?.build()
        }
        stickyAnimation?.animateTo(0f, ResourceUtils.dp(200))
        binding?.dragContainer?.onClick {
            binding?.guideLayout?.visibility = View.GONE;
            // The guide is hidden on every click, but the deep link opens only once a child is
            // attached and the manager state is active.
            if (unityFragment != null && VirtualCharacterManager.state.isActive()) {
                DeeplinkRouter.open(context,
                    DeepLinks.getVirtualCharactersUrl(targetUserId, currentUserId, viewModel.getCurrentStatus(),"vc_shown"))
                reportClick()
            }
        }

        binding?.root?.apply {
            isFocusableInTouchMode = true
            requestFocus()
        }

        // The guide is hidden on every region click; only a true flag tracks the click and opens
        // the link with source "vc_profile_me".
        binding?.guideLayout?.setOnRegionClickListener {
            binding?.guideLayout?.visibility = View.GONE
            if (it) {
                AnalyticsTracker.track("common_profilepage_topavartarbt_click")
                DeeplinkRouter.open(context,
                    DeepLinks.getVirtualCharactersUrl(targetUserId, currentUserId, viewModel.getCurrentStatus(),"vc_profile_me"))
            }
        }
    }

    private fun observeViewModel() {
        // Both observers use the view lifecycle, so they stop when the view is destroyed.
        viewModel.statusLiveData.observe(viewLifecycleOwner, ::onResultChanged)
        viewModel.getShownResult().observe(viewLifecycleOwner, ::onShownResponse)
    }

    private fun onResultChanged(result: ResponseResult<*>) {
        // On status 1 the resource items are set again and the child attached (first time only);
        // the shown event and avatar follow only while the state is active.
        if (result.responseStatus.status == 1) {
            viewModel.setResourceItems(viewModel.getResourceItems())
            attachChildFragment()
            if (VirtualCharacterManager.state.isActive()) {
                postShownEvent()
                showAvatarView()
            }
        }
    }

    private fun onShownResponse(resp: VirtualCharactersShownRepository.VirtualCharacterShownResp?) {
        // Hides when the bean is missing or gender is null or not positive, for example gender 0;
        // nothing here makes the container visible again.
        if (resp?.mShownBean == null || (resp.gender ?: 0) <= 0) {
            hideView()
        }
    }

    /**
     * 判断当前页面用户 id 是否已经读取完数据
     */
    private fun shouldRefreshGame(): Boolean {
        return SeatHighlighter.sharedState.value != "${targetUserId}_-31"
    }

    private fun updateChildVisibility() {
        // Forwards focus only while the container is visible, and only a true focus value.
        if (binding?.dragContainer?.visibility == View.VISIBLE) {
            if (windowFocused) {
                unityFragment?.onWindowFocusChanged(windowFocused)
            }
        }
    }

    private fun hideView() {
        // INVISIBLE keeps the container's layout space, unlike GONE.
        binding?.dragContainer?.visibility = View.INVISIBLE
    }

    private fun postShownEvent() {
        EventBus.getInstance()
            .post(VirtualCharacterShownEvent(true));
    }

    /** 添加子 Fragment 到当前页面中 */
    private fun attachChildFragment() {
        // Runs once: shows the container, inverts the manager's active flag, then creates the
        // child and swaps it into unity_container.
        if (childFragment == null) {
            binding?.dragContainer?.visibility = View.VISIBLE
            VirtualCharacterManager.state.setActive(VirtualCharacterManager.state.isActive().let { !it })
            childFragment = SeatHighlighter.createFragment(false, true, true, true)
            childFragmentManager.beginTransaction().apply {
                childFragment?.let {
                    unityFragment = it as? GuideHelper
                    replace(R.id.unity_container, it)
                }
                unityFragment?.attachTo(this@VirtualCharacterShownFragment)
                // The synchronous commit attaches the child before updateChildVisibility runs, and
                // it is allowed even after state has been saved.
                commitNowAllowingStateLoss()
            }
            updateChildVisibility()
        }
    }

    override fun onIntentReceived(intent: Intent) {
        super.onIntentReceived(intent)
        unityFragment?.onIntentReceived(intent)
    }

    override fun onFlagChanged(b: Boolean) {
        // Routes through onWindowFocusChanged, which also calls the base onFlagChanged.
        onWindowFocusChanged(b)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VirtualCharacterShownBinding.inflate(inflater, container, false)
        // Falls back to an empty View if inflation left binding null.
        return binding?.root ?: View(context)
    }

    override fun onPause() {
        super.onPause()
        // While inactive, a download-status event only sets needRefresh and leaves the reload to
        // onUnityResume.
        active = false;
    }

    override fun onTrimMemory(i: Int) {
        super.onTrimMemory(i)
        unityFragment?.onTrimMemory(i)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        targetUserId = arguments?.getString("params_user_id_target")
        currentUserId = arguments?.getString("params_current_user_id")
        // Both ids being null also counts as the user's own profile.
        isSelfProfile = (targetUserId == currentUserId)
        setupViews()
        observeViewModel()
        subscribeEvents()
        refreshShownData()
        // Posted once on creation and again on each status-1 result while the state is active.
        postShownEvent()
    }

    fun onWindowFocusChanged(z: Boolean) {
        super.onFlagChanged(z)
        windowFocused = z
        // Unlike updateChildVisibility, this forwards false as well as true, but only while the
        // container is visible.
        if (binding?.dragContainer?.visibility == View.VISIBLE) {
            unityFragment?.onWindowFocusChanged(windowFocused)
        }
    }

    override fun onUnityResume() {
        val state = VirtualCharacterManager.state
        // Only while active: a pending refresh reloads the data, otherwise suppression is lifted;
        // focus is then re-forwarded and active restored.
        if (state.isActive()) {
            "unity VirtualCharacterCheckGameDownloadStatusEvent needRefresh=$needRefresh isResumed=$isResumed"
            if (needRefresh) {
                needRefresh = false
                refreshShownData()
            } else {
                state.setSuppressed(false)
            }
        }
        updateChildVisibility()
        active = true;
    }

    fun reportClick() {
        // "1" marks the user's own profile and "2" any other profile.
        AnalyticsTracker.trackWithParams(
            "common_profilepage_3davartar_click",
            AnalyticsTracker.AnalyticsEventBuilder()
                .put("subject_or_object", if(isSelfProfile) "1" else "2")
        )
    }

    fun reportShow() {
        // The flag is set before tracking, so repeated reveals send the show event only once.
        if (!showReported) {
            showReported = true
            AnalyticsTracker.trackWithParams(
                "common_profilepage_3davartar_show",
                AnalyticsTracker.AnalyticsEventBuilder()
                    .put("subject_or_object", if(isSelfProfile) "1" else "2")
            )
        }
    }
}
