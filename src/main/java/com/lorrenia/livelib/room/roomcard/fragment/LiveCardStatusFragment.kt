/*
 * Shows an error panel and a loading ripple over a live room card, driven by LiveData from several
 * room view models. Each observer in observeViewModels fills errorStatusView for one kind of
 * event, and most then call resetErrorStatus. That call reports to RoomManager, shows the panel,
 * hides loading, resets the room session and clears keep-screen-on. Exit events also start an
 * optional countdown whose end calls StatusCallback.onTimeout; onStop pauses it, onStart resumes
 * it and onDestroyView cancels it. The creator card lets the user open the anchor or follow them.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.livelib.room.view.LiveFeedErrorStatusView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import helper.ActivityChecker
import helper.LiveShowTracker
import room.RoomManager
import room.LiveSessionHolder
import bus.RxBus
import config.AppConfig
import databinding.LiveCardStatusBinding
import databinding.LiveCardStubBinding
import event.CLiveSkipHouseEvent
import viewmodel.FollowCallback
import viewmodel.LiveCardViewModel
import viewmodel.LiveHouseViewModel
import viewmodel.FollowViewModel
import viewmodel.LiveExceptionViewModel
import viewmodel.LiveStatusViewModel
import dialog.DialogBuilder
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * 直播过程中出现异常的状态弹窗
 * @property statusViewModel LiveStatusViewModel
 * @property exceptionViewModel LiveExceptionViewModel
 * @property bannerViewModel LiveCardViewModel
 * @property visibilityViewModel LiveHouseViewModel
 * @property statusStubBinding LiveCardStubBinding?
 * @property callback LiveCardStatusFragment.StatusCallback?
 * @property countDownHelper ActivityChecker?
 * @property tag String
 */
class LiveCardStatusFragment :
    BaseLiveFragment<LiveCardStatusBinding>(),
    LiveFeedErrorStatusView.InteractiveCallback {
    //loading Viewstub
    private var statusStubBinding: LiveCardStubBinding? = null
    // 倒计时
    private var countDownHelper: ActivityChecker? = null
    // 倒计时结束回调
    private var callback: StatusCallback? = null
    // log tag
    private val tag = "Live_card_status_fragment"

    // 异常弹窗逻辑判断
    private val statusViewModel: LiveStatusViewModel by lazy {
        // Each of these four view models is scoped to this fragment but built with the factory of
        // the room for anchorUid; lazy delays the lookup until observeViewModels first touches it.
        ViewModelProvider(this, RoomManager.getRoom(anchorUid).viewModelFactory()).get(LiveStatusViewModel::class.java)
    }
    private val exceptionViewModel: LiveExceptionViewModel by lazy {
        ViewModelProvider(this, RoomManager.getRoom(anchorUid).viewModelFactory()).get(LiveExceptionViewModel::class.java)
    }
    private val bannerViewModel: LiveCardViewModel by lazy {
        ViewModelProvider(this, RoomManager.getRoom(anchorUid).viewModelFactory()).get(LiveCardViewModel::class.java)
    }
    private val visibilityViewModel: LiveHouseViewModel by lazy {
        ViewModelProvider(this, RoomManager.getRoom(anchorUid).viewModelFactory()).get(LiveHouseViewModel::class.java)
    }
    /**
     * Unlike the others, this one uses the default factory, so attachRoom in onViewCreated2 is
     * what ties it to the anchor.
     */
    private val followViewModel: FollowViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveCardStatusBinding {
        return LiveCardStatusBinding.inflate(inflater, container, false)
    }

    /**
     * 加载主播基础信息
     */
    override fun onLoadData() {
        super.onLoadData()
        // With no current live model or creator, nothing is bound, but checkFollowState below
        // still runs.
        liveRoom.currentLiveModel()?.creator?.let {
            //加载主播信息
            binding.errorStatusView.bindCreator(
                    it,
                    {
                        // 点击主播头像
                        if (liveRoom.roomState().isSwitchable()) {
                            // A switchable room posts a skip event on RxBus for this anchor; any
                            // other state opens the creator's profile by deep link.
                            RxBus.getDefault().post(CLiveSkipHouseEvent(anchorUid))
                        } else {
                            DeepLinkRouter.open(context, CommunityRouter.userProfileUrl(it.userID))
                        }
                    },
                    {
                        // 点击关注按钮
                        DialogBuilder(context).request(true).subscribe { isFollow ->
                            if (isFollow) {
                                // Follow runs only when the dialog emits true, and the
                                // subscription is handed to addDisposable.
                                followViewModel.follow(tag, anchorUid, "live_liveroom_follow_click", object : FollowCallback {
                                    override fun onSuccess() {
                                        ToastUtils.show(R.string.jl)
                                        // 设置本地已经关注主播了
                                        binding.errorStatusView.setFollowVisible(false)
                                        LiveShowTracker.trackFollow(RoomManager.roomInfo(anchorUid).logParams().enterSource, true, anchorUid)
                                        // Extra tracking depends on RoomManager.currentRoom(), not
                                        // on the room for anchorUid.
                                        if (RoomManager.currentRoom().isExtraTrackEnabled())
                                            LiveShowTracker.trackFollowExtra(RoomManager.roomInfo(anchorUid).logParams().enterSource, true, anchorUid)

                                    }

                                    override fun onFailed(msg: String) {
                                        ToastUtils.show(R.string.ML)
                                    }
                                })
                            }
                        }?.apply { addDisposable(this) }
                    }
            )
        }
        // Asks for the current follow state, which comes back through the followState observer.
        followViewModel.checkFollowState(anchorUid)
    }

    /**
     * The inflate listener must be set before any ensureStubInflated call. If statusStubBinding
     * stayed null, the next call would inflate the ViewStub a second time, which throws.
     */
    override fun onViewCreated2(savedInstanceState: Bundle?) {
        super.onViewCreated2(savedInstanceState)
        //loading 布局
        binding.liveCardLoadingStub.setOnInflateListener { _, inflated ->
            statusStubBinding = LiveCardStubBinding.bind(inflated)
        }
        followViewModel.attachRoom(anchorUid)
        binding.errorStatusView.interactiveCallback = this
    }

    override fun observeViewModels() {
        super.observeViewModels()
        //loading 状态
        statusViewModel.loadingState().observe(viewLifecycleOwner) {
            // A loading signal while the error panel is visible hides the ripple instead, so
            // loading never draws over an error.
            if (it) {
                if (binding.errorStatusView.visibility == View.VISIBLE) {
                    hideLoadingState()
                } else {
                    showLoadingState()
                }
            } else {
                hideLoadingState()
            }
        }
        exceptionViewModel.liveExitEvent().observe(viewLifecycleOwner) {
            var title: String = ResourceUtils.getString(R.string.xz)
            var content: String = ResourceUtils.getString(R.string.Z60)
            // With no liveExit, the detail line is an empty string.
            var contentDetail: String = it.liveExit?.formatCodeStr() ?: ""
            binding.errorStatusView.showErrorContent(title, content, contentDetail)
            // Starts the countdown before the reset, so the countdown exists even though the room
            // session is then reset.
            startCountDown()
            resetErrorStatus()
        }
        exceptionViewModel.errorCodeEvent().observe(viewLifecycleOwner) {
            val error = ResourceUtils.getString(R.string.mO)
            val errorTips = ResourceUtils.getString(R.string.Z60)
            // A code of 0 gives an empty detail; a code of 404 would show "404".
            binding.errorStatusView.showErrorContent(error, errorTips, if (it.code != 0) it.code.toString() else "")
            resetErrorStatus()
        }
        // 带跳转的错误
        bannerViewModel.interactiveErrorEvent().observe(viewLifecycleOwner) {
            // Only true is handled; false leaves the panel as it is.
            if (it) {
                val title = ResourceUtils.getString(R.string.ZM)
                val error = ResourceUtils.getString(R.string.YM)
                // The same literal code is matched in onInteractive to decide what the tap does.
                binding.errorStatusView.showInteractiveError(title, error, "100406")
                resetErrorStatus()
            }
        }
        exceptionViewModel.errorMessageEvent().observe(viewLifecycleOwner) {
            val error = ResourceUtils.getString(R.string.mO)
            binding.errorStatusView.showErrorContent(error, it.message ?: "")
            resetErrorStatus()
        }
        exceptionViewModel.exitStateEvent().observe(viewLifecycleOwner) {
            // Only a pair whose first value is true shows the panel; the second value is not read
            // here.
            if (it.first) {
                var title: String = ResourceUtils.getString(R.string.xz)
                var content: String = ResourceUtils.getString(R.string.Z60)
                var contentDetail: String = "10010101"
                binding.errorStatusView.showErrorContent(title, content, contentDetail)
                startCountDown()
                resetErrorStatus()
            }
        }
        //关注状态监听
        followViewModel.followState().observe(viewLifecycleOwner) { following ->
            binding.errorStatusView.setFollowVisible(!following)
        }
        visibilityViewModel.errorVisibleEvent().observe(viewLifecycleOwner) {
            // While the room is paused, the event is ignored both for showing and for hiding.
            if (liveRoom.isPaused()) return@observe
            if (it) {
                // The network error shows only when LiveSessionHolder says a tip is needed;
                // otherwise nothing changes.
                if (LiveSessionHolder.needsNetworkTip()) {
                    val error = ResourceUtils.getString(R.string.oB)
                    binding.errorStatusView.showErrorContent(error, ResourceUtils.getString(R.string.n))
                    resetErrorStatus()
                }
            } else {
                // Hiding just sets the panel gone, with no report or session reset.
                binding.errorStatusView.setGone()
            }
        }
    }

    /*--------------------------------- reset status -----------------------------------*/
    private fun resetErrorStatus() {
        // Runs after each error has been shown: it reports, makes the panel visible, stops
        // loading, then resets RoomManager and releases the session. With no activity attached,
        // the keep-screen-on flag stays set.
        RoomManager.reportStatus(anchorUid, 7042)
        binding.errorStatusView.setVisible()
        hideLoadingState()
        RoomManager.reset()
        LiveSessionHolder.release()
        //取消屏幕常亮
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 显示loading状态
     */
    private fun showLoadingState() {
        // Inflates the stub first so the binding exists; the safe calls then do nothing only if
        // the binding is still null.
        ensureStubInflated()
        statusStubBinding?.rippleView?.visibility = View.VISIBLE
        statusStubBinding?.rippleView?.start()
        // Uses the creator's profile image from the current live model, which may be null.
        statusStubBinding?.ivAvatarShowLoading?.loadAnimatedAvatar(
                liveRoom.currentLiveModel()?.creator?.profileImage
        )
    }

    /**
     * 隐藏loading状态
     */
    private fun hideLoadingState() {
        // Hiding also inflates the stub, so the first false loading state already creates the
        // loading layout.
        ensureStubInflated()
        statusStubBinding?.rippleView?.stop()
        statusStubBinding?.rippleView?.visibility = View.GONE
    }

    /**
     * 查看statusStub是否初始化，未初始化则加载
     */
    private fun ensureStubInflated() {
        // A null binding means the stub has not been inflated; inflate() fires the listener from
        // onViewCreated2, which fills it.
        if (statusStubBinding == null) {
            binding.liveCardLoadingStub.inflate()
            binding.liveCardLoadingStub.visibility = View.VISIBLE
        }
    }

    // 恢复倒计时
    fun resumeCountDown() {
        // Does nothing when the fragment is not added or no countdown has been created yet.
        if (isAdded) countDownHelper?.resume()
    }

    // 暂停倒计时
    fun pauseCountDown() {
        // Same guards as resumeCountDown.
        if (isAdded) countDownHelper?.pause()
    }

    override fun onInteractive(code: String) {
        if ("100406" == code) {
            // Opens the market details page for this app's own package name.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context?.packageName)))
        }
    }

    fun isErrorVisible(): Boolean {
        // Used by callers to check whether the error panel is currently shown.
        return binding.errorStatusView.visibility == View.VISIBLE
    }

    // 设置倒计时结束的回调
    fun setCallback(callback: StatusCallback) {
        // Only one callback is kept; a later call replaces it, and onDestroyView clears it.
        this.callback = callback
    }

    // 开始倒计时
    @SuppressLint("SetTextI18n")
    fun startCountDown() {
        // When UserStore says to skip, the content text is not set and no countdown starts.
        if (UserStore.shouldSkipCountDown()) return
        binding.errorStatusView.setContent(ResourceUtils.getString(R.string.Z60))
        // The countdown runs only when it is enabled and the configured seconds are above 0;
        // otherwise the plain content stays.
        if (AppConfig.isExitCountDownEnabled() && AppConfig.exitCountDownSeconds() > 0L) {
            // The helper is created once and reused; each later call starts it again with the
            // configured seconds.
            if (countDownHelper == null) {
                countDownHelper = ActivityChecker(object : ActivityChecker.Callback {
                    override fun onTick(second: Long) {
                        // With 5 seconds left, the text becomes the content string, then " (5",
                        // the suffix string and ")".
                        binding.errorStatusView.setContent(ResourceUtils.getString(R.string.Z60) + " (" + second + ResourceUtils.getString(R.string.kg0) + ")")
                    }

                    override fun onFinished() {
                        // Restores the plain content before notifying the callback, which may be
                        // null.
                        binding.errorStatusView.setContent(ResourceUtils.getString(R.string.Z60))
                        callback?.onTimeout()
                    }
                })
            }
            countDownHelper?.start(AppConfig.exitCountDownSeconds())
        }
    }

    /**
     * Implemented by the host to act when the exit countdown runs out.
     */
    interface StatusCallback {
        // 倒计时结束的回调
        fun onTimeout()
    }


    override fun onDestroyView() {
        // Cancels the timer and drops the callback before the view goes, so no tick touches a
        // destroyed binding.
        countDownHelper?.cancel()
        this.callback = null
        super.onDestroyView()
    }

    override fun onStart() {
        // Resumes any existing countdown when the fragment becomes visible again.
        countDownHelper?.resume()
        super.onStart()
    }

    override fun onStop() {
        // Pauses the countdown while the fragment is stopped, so time off screen is not counted.
        countDownHelper?.pause()
        super.onStop()
    }
}
