/*
 * Shows one gift box from a live or voice room as a bottom dialog: the viewer follows the anchor
 * or room, waits out a server-timed countdown, opens the box, sees the reward or an empty result,
 * and can browse claim records. Arguments carry the init data. loadData asks WorldBoxViewModel for
 * the detail, and the LiveData observers in initObserver drive the screen changes from there.
 * detailResp, rewardInfo and rewardStatus are shared state: bindDetail and the reward observer
 * write them, and handleBoxClick reads rewardStatus to choose between opening and claiming.
 * PagCacheManager supplies two PAG animations: the show animation plays on the first bind, and the
 * open animation is cached and then played when the reward arrives, after which the reward page
 * appears.
 */
package com.lorrenia.quasato.online.feature.worldbox

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.feature.worldbox.bean.OnlineWorldBoxDetailResp
import com.lorrenia.quasato.online.feature.worldbox.bean.OnlineWorldBoxInitData
import com.lorrenia.quasato.online.feature.worldbox.bean.OnlineWorldBoxRewardInfo
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.shared.resource.R
import databinding.WorldBoxDialogBinding
import event.FollowEvent
import imageloader.loadCircleImage
import imageloader.loadImage
import dateformat.DateFormatUtil
import pag.PagCacheManager
import tracker.EventTracker
import bus.AppEventBus
import viewmodel.WorldBoxViewModel
import router.LiveOpenHelper
import java.util.concurrent.TimeUnit
import org.libpag.PAGFile
import org.libpag.PAGView

class WorldBoxDialog : MVVMBaseDialogFragment<WorldBoxDialogBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(initData: OnlineWorldBoxInitData): WorldBoxDialog {
            return WorldBoxDialog().apply {
                // The init data is stored under "key_data", the same key the lazy initData reads
                // back; a dialog created without it has a null initData.
                arguments = Bundle().apply { putParcelable("key_data", initData) }
            }
        }
    }

    private val initData: OnlineWorldBoxInitData? by lazy {
        arguments?.getParcelable("key_data")
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WorldBoxDialogBinding {
        return WorldBoxDialogBinding.inflate(inflater, container, false)
    }

    private val boxId: Long by lazy {
        // With no init data the id falls back to 0, and that 0 is passed to the detail, open,
        // claim and record requests.
        initData?.boxId ?: 0L
    }

    private fun isOwner(): Boolean {
        // A null init data or a null flag counts as not the owner; owners skip the follow step in
        // both handleBoxClick and bindDetail.
        return initData?.isOwner == true
    }

    // 1:直播
    private fun isLiveScene(): Boolean {
        return initData?.scene == 1
    }

    private val adapter: LegoAdapter by lazy {
        LegoAdapter().apply {
            x(WorldBoxRecordItemComponent())
        }
    }

    private val viewModel: WorldBoxViewModel by lazy {
        ViewModelProvider(this@WorldBoxDialog).get(WorldBoxViewModel::class.java)
    }

    private var detailResp: OnlineWorldBoxDetailResp? = null
    private var rewardInfo: OnlineWorldBoxRewardInfo? = null
    /**
     * Kept so disposeCountDown can cancel a running countdown before a new one starts and when the
     * view is destroyed.
     */
    private var countDownDisposable: r71.b_2? = null
    /**
     * Holds the open-animation file cached by openPagListener; while it is null, opening goes
     * straight to the reward page.
     */
    private var pagFile: PAGFile? = null

    // 0-未领取，1：已领取；2：抽空
    private var rewardStatus: Int? = 0

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireBinding().apply {
            ivBack.setOnDebouncedClick {
                handleBack()
            }
            ivQuestion.setOnDebouncedClick {
                // The help icon opens the detail's url only when it is non-empty; bindDetail and
                // showRewardPage also hide the icon in that case.
                detailResp?.url?.let {
                    if (it.isNotEmpty()) {
                        LiveOpenHelper.openUrl(
                            context,
                            it
                        )
                    }
                }
            }

            tvActionBtn.setOnDebouncedClick {
                handleBoxClick()
            }

            recordList.layoutManager =
                LinearLayoutManager(recordList.context, LinearLayoutManager.VERTICAL, false)
            recordList.adapter = adapter
            recordList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 滑到底部时加载更多记录
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recordList.canScrollVertically(1)) {
                        // canScrollVertically(1) being false means the list cannot move further
                        // down, so every idle stop at the bottom requests more records for the
                        // same box again.
                        viewModel.loadMoreRecords(boxId)
                    }
                }
            })
        }

        // The show event name depends on the scene: the live-room name when scene is 1, the
        // voice-room name otherwise.
        if (isLiveScene()) {
            EventTracker.trackShow(
                "live_liveroom_items_worldboxpage_show",
                boxId
            )
        } else {
            EventTracker.trackShow(
                "voice_voiceroom_items_worldboxpage_show",
                boxId
            )
        }
    }

    override fun loadData() {
        // The result comes back through detailData, which triggers the first bindDetail.
        viewModel.loadDetail(boxId)
    }

    override fun initObserver() {
        super.initObserver()
        // The loading overlay follows the request state; a failure shows the server message only
        // when it is non-empty.
        viewModel.reqStatusData.observe(viewLifecycleOwner) {
            when (it.state) {
                ReqState.LOADING -> setLoadingVisible(true)
                ReqState.SUCCESS -> setLoadingVisible(false)
                ReqState.FAIL -> {
                    if (!it.message.isNullOrEmpty()) {
                        ToastUtils.show(it.message)
                    }
                    setLoadingVisible(false)
                }

                else -> {}
            }
        }

        viewModel.detailData.observe(viewLifecycleOwner) {
            detailResp = it
            // The first detail binds with isNeedOpenBox false, which plays the show animation and
            // preloads the open animation.
            bindDetail(false)
        }

        viewModel.rewardData.observe(viewLifecycleOwner) {
            // A null reward payload clears both status and info; the open animation still ends on
            // the reward page.
            rewardStatus = it?.rewardStatus
            rewardInfo = it?.rewardInfo
            showOpenPag()
        }

        viewModel.recordListData.observe(viewLifecycleOwner) {
            showRecordList(it)
        }

        viewModel.followData.observe(viewLifecycleOwner) {
            // After a successful follow, the cached detail is marked followed and rebound with
            // isNeedOpenBox true, so if the countdown has already passed, bindDetail opens the box
            // itself through handleBoxClick(true) without sending a click event.
            detailResp?.isFollow = true
            bindDetail(true)
        }

        viewModel.followNotifyData.observe(viewLifecycleOwner) {
            detailResp?.isFollow = true
            bindDetail(true)
            // Same as followData, plus a FollowEvent(1) posted on the app event bus.
            AppEventBus.getDefault().post(FollowEvent(1))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onDestroyView() {
        // The countdown is disposed before the view goes away, since its callbacks write to the
        // binding through setActionButton.
        disposeCountDown()
        releasePags()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        if (window != null) {
            val attributes = window.attributes
            // Zero dim keeps the room behind visible; the window is full width, 473 dp tall and
            // pinned to the bottom, with a transparent background so the layout's own background
            // shows.
            attributes?.dimAmount = 0f
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = dpToPx(473)
            attributes.gravity = Gravity.BOTTOM
            window.attributes = attributes
            window.setLayout(attributes.width, attributes.height)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Picks the action for the single button from rewardStatus. At 0 (unopened), a follower or the
     * owner opens the box, while others are sent to follow the anchor (live) or the room (voice).
     * Any other value, including null, claims the reward. isAutoClick true suppresses click
     * tracking.
     */
    private fun handleBoxClick(isAutoClick: Boolean? = false) {
        val awardStatus = rewardStatus
        if (awardStatus == 0) {
            // 先关注按钮
            if (detailResp?.isFollow != false || isOwner()) {
                viewModel.openBox(boxId)
                // 打开未自动抽奖的
                if (isAutoClick == false) {
                    if (isLiveScene()) {
                        EventTracker.track(
                            "live_liveroom_items_worldboxpage_click",
                            boxId,
                            3
                        )
                    } else {
                        EventTracker.track(
                            "voice_voiceroom_items_worldboxpage_click",
                            boxId,
                            3
                        )
                    }
                }
            } else if (isLiveScene()) {
                viewModel.followAnchor(initData?.anchorUserId ?: 0L)
                if (isAutoClick == false) {
                    // Tracks 1 while the reward time is still ahead and 2 once it has passed,
                    // comparing rewardTime with ServerClock.now() / 1000; for example, rewardTime
                    // 1000 and now() 995000 leave 5, so 1 is sent.
                    val releaseLeftTime =
                        (detailResp?.boxInfo?.rewardTime ?: 0L) - ServerClock.now() / 1000
                    EventTracker.track(
                        "live_liveroom_items_worldboxpage_click",
                        boxId,
                        if (releaseLeftTime > 0) 1 else 2
                    )
                }
            } else {
                // A missing roomId falls back to 0 for the follow request.
                viewModel.followRoom(initData?.roomId ?: 0L)
                if (isAutoClick == false) {
                    val releaseLeftTime =
                        (detailResp?.boxInfo?.rewardTime ?: 0L) - ServerClock.now() / 1000
                    EventTracker.track(
                        "voice_voiceroom_items_worldboxpage_click",
                        boxId,
                        if (releaseLeftTime > 0) 1 else 2
                    )
                }
            }
        } else {
            viewModel.claimReward(boxId)
        }
    }

    // 缓存开箱动画
    private val openPagListener = object : PagCacheManager.PagLoadListener {
        override fun onLoadSuccess(pagFile: PAGFile) {
            // Only stores the file; setOpenPagShown plays it later, when the reward data arrives.
            this@WorldBoxDialog.pagFile = pagFile
        }

        override fun onLoadFailed() {}
    }

    private val showPagListener = object : PagCacheManager.PagLoadListener {
        override fun onLoadSuccess(pagFile: PAGFile) {
            // Plays the show animation as soon as it loads and then makes the view visible; scale
            // mode 3 is passed as is.
            requireBinding().pagBoxShow.setComposition(pagFile)
            requireBinding().pagBoxShow.play()
            requireBinding().pagBoxShow.setScaleMode(3)
            requireBinding().pagBoxShow.setVisible()
        }

        override fun onLoadFailed() {}
    }

    private fun loadBoxOpenPag() {
        val url = detailResp?.boxOpenPagUrl
        if (!url.isNullOrEmpty()) {
            // Loaded ahead of the open request so pagFile can be set before the reward arrives;
            // with an empty url, pagFile stays null.
            PagCacheManager.loadPag(url, openPagListener)
        }
    }

    private fun setLoadingVisible(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the overlay's space, so the layout does not shift when
        // loading toggles.
        requireBinding().loadingView.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    private fun setActionButton(isEnable: Boolean, btnText: String) {
        requireBinding().tvActionBtn.run {
            visibility = View.VISIBLE
            isEnabled = isEnable
            text = btnText
        }
    }

    private fun startCountDown(countDownTime: Long) {
        // Any running countdown is disposed first, so two timers never write the button at once.
        disposeCountDown()
        countDownDisposable = n71.o_2.p0(
            0,
            countDownTime,
            0,
            1,
            TimeUnit.SECONDS
        )
            .w0(q71.a_2.a())
            .Q0(
                {
                    // Shows countDownTime minus the tick value on a disabled button, converting
                    // seconds to milliseconds for formatDuration; for example, countDownTime 90
                    // and tick 30 pass 60000.
                    val text = DateFormatUtil.formatDuration((countDownTime - it) * 1000)
                    setActionButton(false, text)
                },
                {

                },
                {
                    // The completion callback re-enables the button with the same text bindDetail
                    // uses when the countdown has already passed, so a click then reaches openBox.
                    setActionButton(true, ResourceUtils.getString(R.string.WO))
                }
            )
    }

    private fun disposeCountDown() {
        countDownDisposable?.dispose()
    }

    private fun releasePags() {
        // Both animation views are stopped before the cache is released.
        requireBinding().pagBoxShow.stop()
        requireBinding().pagOpen.stop()

        PagCacheManager.release()
        detailResp?.let {
            it.boxShowPagUrl?.let { url ->
                PagCacheManager.preload(url, showPagListener)
            }
            it.boxOpenPagUrl?.let { url ->
                PagCacheManager.preload(url, openPagListener)
            }
        }
    }

    private fun setOpenPagShown(isShow: Boolean) {
        if (isShow) {
            // Without a cached open file, the reward page shows at once.
            pagFile?.let { pagFile ->
                requireBinding().pagOpen.run {
                    setComposition(pagFile)
                    play()
                    // Plays once; when it ends, the view is stopped and hidden and the reward page
                    // takes over.
                    setRepeatCount(1)
                    setScaleMode(3)
                    addListener(object : PAGView.PAGViewListener {
                        override fun onAnimationStart(pagView: PAGView?) {
                        }

                        override fun onAnimationEnd(pagView: PAGView?) {
                            stop()
                            setGone()
                            showRewardPage()
                        }

                        override fun onAnimationCancel(pagView: PAGView?) {
                        }

                        override fun onAnimationRepeat(pagView: PAGView?) {
                        }

                        override fun onAnimationUpdate(pagView: PAGView?) {
                        }
                    })
                    setVisible()
                }
            } ?: let {
                // 无开箱gif
                showRewardPage()
            }
        } else {
            // Hiding releases the cache and stops and hides the open view; showRecordList uses
            // this path.
            PagCacheManager.release()
            requireBinding().pagOpen.run {
                stop()
                setGone()
            }
        }
    }

    private fun setBoxShowPagShown(isShow: Boolean) {
        val url = detailResp?.boxShowPagUrl
        // With no show url, both showing and hiding do nothing, so the show view keeps its earlier
        // state.
        if (!url.isNullOrEmpty()) {
            if (isShow) {
                PagCacheManager.loadPag(url, showPagListener)
            } else {
                PagCacheManager.release()
                requireBinding().pagBoxShow.run {
                    stop()
                    setGone()
                }
            }
        }
    }

    private fun handleBack() {
        // Back returns from the record list to the reward page and otherwise closes the dialog;
        // only showRecordList makes the back icon visible.
        if (requireBinding().clReceiveAwardHistory.visibility == View.VISIBLE) {
            showRewardPage()
        } else {
            dismiss()
        }
    }

    /**
     * UI展示
     */
    private fun bindDetail(isNeedOpenBox: Boolean?) {
        // Rebinds the box page from detailResp: isNeedOpenBox false marks the first bind
        // (animations start), and true marks a rebind after following (the box may open
        // automatically).
        val boxDetail = detailResp ?: return
        rewardStatus = boxDetail.rewardStatus
        // A detail that is already opened or emptied skips the box page and goes straight to the
        // reward page with the detail's rewardInfo.
        if (rewardStatus != 0) {
            rewardInfo = detailResp?.rewardInfo
            showRewardPage()
            return
        }
        requireBinding().apply {
            ivBack.visibility = View.GONE
            ivQuestion.visibility = if ((boxDetail.url?.length ?: 0) > 0) View.VISIBLE else View.GONE

            // 盒子信息
            val boxInfo = boxDetail.boxInfo
            boxInfo?.bgUrl?.let {
                if (it.length > 0) {
                    loadImage(clDialogBg, it)
                }
            }

            clSendUserInfo.visibility = View.VISIBLE
            boxInfo?.userIcon?.let {
                if (it.isNotEmpty()) {
                    loadCircleImage(
                        ivSendUserAvatar,
                        it,
                        com.lorrenia.quasato.user.R.drawable.i1
                    )
                }
            }
            tvBoxText.text = boxInfo?.text


            // 判断是否已关注
            // 已关注的判断
            // 未关注的话，先关注
            if (boxDetail.isFollow || isOwner()) {
                // 是否倒计时
                val release = (boxInfo?.rewardTime ?: 0L) - ServerClock.now() / 1000
                // release is the seconds left before the box can open; for example, rewardTime
                // 1060 with now() 1000000 leaves 60 and starts a 60-second countdown.
                if (release > 0) {
                    startCountDown(release)
                } else {
                    if (isNeedOpenBox == true) {
                        handleBoxClick(true)
                    } else {
                        setActionButton(true, ResourceUtils.getString(R.string.WO))
                    }
                }
            } else {
                // Non-owners who have not followed see a follow prompt whose text depends on the
                // scene.
                val btnText = if (isLiveScene())
                    ResourceUtils.getString(R.string.VO)
                else
                    ResourceUtils.getString(R.string.UO)
                setActionButton(true, btnText)
            }

            // 奖励和记录隐藏
            clRewardInfo.visibility = View.GONE
            clReceiveAwardHistory.visibility = View.GONE

            // 首次加载时播放盒子展示动画并预加载开箱动画
            if (isNeedOpenBox == false) {
                setBoxShowPagShown(true)
                loadBoxOpenPag()
            }
        }
    }

    private fun showOpenPag() {
        setOpenPagShown(true)
    }

    private fun showRewardPage() {
        requireBinding().apply {
            ivBack.visibility = View.GONE
            ivQuestion.visibility = if ((detailResp?.url?.length ?: 0) > 0) View.VISIBLE else View.GONE

            // 奖励盒子背景
            rewardInfo?.bgUrl?.let {
                if (it.length > 0) {
                    loadImage(clDialogBg, it)
                }
            }

            clSendUserInfo.visibility = View.GONE
            // The button stays enabled, and because rewardStatus is nonzero here, a click calls
            // claimReward.
            setActionButton(true, ResourceUtils.getString(R.string.TO))

            clRewardInfo.visibility = View.VISIBLE
            if (rewardStatus == 2) {
                // 抽空
                ivRewardItemEmpty.visibility = View.VISIBLE
                tvRewardName.text = ResourceUtils.getString(R.string.YO)

                ivRewardItem.visibility = View.GONE
                tvRewardDetail.visibility = View.GONE
            } else {
                ivRewardItemEmpty.visibility = View.GONE
                tvRewardName.text = rewardInfo?.text

                ivRewardItem.visibility = View.VISIBLE
                loadImage(ivRewardItem, rewardInfo?.icon)

                tvRewardDetail.visibility = View.VISIBLE
                tvRewardDetail.text = rewardInfo?.rewardText

                // Any non-empty result is normalised to 1, so later status checks treat the box as
                // claimed.
                rewardStatus = 1
            }

            clReceiveAwardHistory.visibility = View.GONE

            // The show animation is released and hidden once the reward page is up.
            setBoxShowPagShown(false)
        }
    }

    private fun showRecordList(list: List<Any>) {
        requireBinding().apply {
            ivBack.visibility = View.VISIBLE
            clSendUserInfo.visibility = View.GONE
            // INVISIBLE keeps the button's space; showRewardPage makes it visible again through
            // setActionButton.
            tvActionBtn.visibility = View.INVISIBLE
            clRewardInfo.visibility = View.GONE
            clReceiveAwardHistory.visibility = View.VISIBLE

            adapter.q(list)
            // A null or empty list shows the empty-records image.
            ivRecordListEmpty.visibility = if (list.isEmptyOrNull()) View.VISIBLE else View.GONE

            // Any open animation is stopped and hidden while the list is shown.
            setOpenPagShown(false)
        }
    }
}
