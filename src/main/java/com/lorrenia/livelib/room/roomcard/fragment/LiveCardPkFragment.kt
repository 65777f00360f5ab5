/*
 * Shows a viewer's live-room PK panel, driven by events that the room's viewer logic delivers to
 * the inner listener. The listener creates or removes a LiveRoomPkView inside the PK container and
 * feeds it user info, stars, stickers and segment data. It also starts a countdown controller
 * whose ticks come back through onTick and onFinish, where the controller's status string selects
 * what each tick updates. A main-looper handler delays the punishment view after a ready event and
 * the view removal after errors or an end. onDestroyView cancels those delays, releases the
 * controller and detaches the listener.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.opensource.svgaplayer.SVGACallback
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LivePkAnchorSticker
import com.lorrenia.livelib.bean.LivePkGiftTopRankBean
import com.lorrenia.livelib.bean.LivePkSegmentData
import com.lorrenia.livelib.bean.LivePkSegmentUserInfo
import com.lorrenia.livelib.bean.PkNotifyBean
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.livelib.room.pk.LivePkException
import com.lorrenia.livelib.room.roomcard.logic.LiveCardPkViewerLogic
import com.lorrenia.livelib.room.view.LivePkResultAnimView
import com.lorrenia.livelib.room.view.LivePkScoreLayout
import com.lorrenia.livelib.room.view.LiveRoomPkView
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setLayoutGravity
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.core.toolkit.ext.toSafeLong
import databinding.FragmentLiveCardPkBinding
import n71.o_2
import pk.PkCountdownController
import pk.PkEventListener
import pk.PkLayoutHelper
import pk.PkLogicDelegate
import publish.PublishViewModel
import room.RoomManager
import rx.RxSchedulers
import timer.PkCountdownTimer
import viewmodel.LiveRoomViewModel

class LiveCardPkFragment : BaseLiveFragment<FragmentLiveCardPkBinding>(), PkCountdownTimer.Callback {

    /**
     * Built lazily from the factory of the room found by anchorUid and scoped to this fragment, so
     * every later access shares one instance.
     */
    private val viewModel: LiveRoomViewModel by lazy { createViewModel() }
    /**
     * Stays null until ensurePkView runs; a tag of true marks the current view to be thrown away
     * and rebuilt on the next ensurePkView.
     */
    private var pkView: LiveRoomPkView? = null
    private var pkController: PkCountdownController? = null
    private var viewerLogic: LiveCardPkViewerLogic? = null
    private var pkListener: PkListener? = null
    /**
     * Shared by the countdown controller and by every LiveRoomPkView this fragment creates.
     */
    private val pkLogic by lazy { createPkLogic() }

    /**
     * Every delayed runnable goes through this one handler, so removeCallbacksAndMessages(null)
     * cancels all of them at once.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentLiveCardPkBinding = FragmentLiveCardPkBinding.inflate(layoutInflater, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initData() {
        super.initData()
        // The logic's PK manager is made before this fragment's listener is registered as the PK view.
        viewerLogic = viewModel.pkViewerLogic?.apply {
            createPkManager()
            pkListener = PkListener().also { this.pkView = it }
        }
        // The fragment passes itself as the timer callback, so the controller's ticks arrive in
        // onTick and onFinish.
        pkController = PkCountdownController(this, pkLogic)
    }

    override fun initObserver() {
        super.initObserver()
        // Observing with the view lifecycle owner stops ranking updates once the view is
        // destroyed, before pkView is gone.
        viewModel.pkViewerLogic.topRankLiveData.observe(this.viewLifecycleOwner) { d: LivePkGiftTopRankBean ->
            updateRanking(d)
        }
    }

    /**
     * In the start status a tick updates the round countdown, and in the punish status it updates
     * the PK time. With countdown 5 in the start status, both the round countdown and the
     * countdown frame are updated.
     */
    override fun onTick(countdown: Long) {
        if (pkController?.getStatus() == "pk_status_start") {
            pkView?.updateRoundCountdown(countdown)
        } else if (pkController?.getStatus() == "pk_status_punish") {
            pkView?.updatePkTime(countdown)
        }

        // Frames are shown only for the last ten values, 9 down to 0, of a running round.
        if (pkController?.getStatus() == "pk_status_start" && countdown <= 9) {
            pkView?.setCountdownFrame(countdown)
        }

    }

    /**
     * When the round ends, the controller is told first and then the end panel is shown; other
     * statuses do nothing here.
     */
    override fun onFinish() {
        val status = pkController?.getStatus()
        if (status == "pk_status_start") {
            pkController?.onRoundTimeUp()
            pkView?.showEndPanel()
        } else if (status == "pk_status_punish") {
            pkView?.showFinishState()
        }
    }

    override fun onDestroyView() {
        // The controller is released first so no tick reaches a view that is being torn down.
        pkController?.release()
        pkController = null

        val listener = viewerLogic?.pkView
        // The logic's listener is cleared only if it is still this fragment's, so a listener set
        // by another instance is left in place.
        if (listener != null && listener == pkListener) {
            viewerLogic?.pkView = null
        }
        viewerLogic = null

        // This cancels the pending delayed punishment and removal runnables, which would otherwise
        // call requireBinding after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun createViewModel(): LiveRoomViewModel {
        return ViewModelProvider(this, RoomManager.getRoom(anchorUid).viewModelFactory)
            .get(LiveRoomViewModel::class.java)
    }

    private fun createPkLogic(): PkLogicDelegate {
        return PkLogicDelegate(viewModel.pkViewerLogic)
    }

    private fun updateRanking(d: LivePkGiftTopRankBean) {
        pkView?.updateRankData(d.inviterRanking, d.beinviteRanking)
    }

    /**
     * A null string does nothing. Otherwise the JSON is parsed, and the result is used only when
     * it parses and isShowSegment is true. The empty error handler leaves the view unchanged in
     * every other case.
     */
    private fun loadDivisionData(divisionData: String?) {
        divisionData?.let { splitUrl ->
            o_2.create<LivePkSegmentData> { emitter ->
                val bean = JsonUtils.parseJson(splitUrl, LivePkSegmentData::class.java)
                if (bean != null && bean.isShowSegment) {
                    emitter.onNext(bean)
                } else {
                    val message = if (bean == null) "data is null" else "isShowSegment:${bean.isShowSegment}"
                    emitter.onError(IllegalArgumentException(message))
                }

                emitter.onComplete()
            }
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ bean ->
                    val ownUserId = viewModel.pkViewerLogic.ownUserId
                    val peerUserId = viewModel.pkViewerLogic.peerUserId
                    bean.userInfo?.let { userInfo ->
                        val myInfo: LivePkSegmentUserInfo? = userInfo[ownUserId.toString()]
                        myInfo?.segmentICon = bean.baseUrl + myInfo?.segmentICon
                        val otherInfo: LivePkSegmentUserInfo? = userInfo[peerUserId.toString()]
                        otherInfo?.segmentICon = bean.baseUrl + otherInfo?.segmentICon
                        pkView?.setSegmentUserInfo(
                            myInfo, otherInfo,
                            object : LivePkScoreLayout.SegmentCallback {
                            }
                        )
                    }
                }, {
                })
        }
    }

    private fun showPkView(notify: PkNotifyBean?) {
        ensurePkView()
        pkView?.run {
            this.showLayouts()
            this.bindPkUserInfo(notify?.inviteUserInfo, notify?.beinviteUserInfo)
            this.startPkAnimation()
        }
    }

    /**
     * Returns without a context. A view tagged true is released and dropped first, and the
     * container is emptied before the add, so it holds at most one PK view.
     */
    private fun ensurePkView() {
        val ctx = context ?: return
        if (pkView?.tag == true) {
            removePkView()
        }

        if (pkView == null && ctx.isValidContext()) {
            if (requireBinding().pkContainer.childCount > 0) {
                requireBinding().pkContainer.removeAllViews()
            }
            pkView = LiveRoomPkView(ctx, null, 0, PkLayoutHelper.getViewStyle(), pkLogic)
            requireBinding().pkContainer.addView(pkView)
        }
    }

    private fun showDelayedPunish(notify: PkNotifyBean?) {
        // This runs six seconds after a ready event, so it checks again that a PK is still in
        // progress before showing anything.
        if (!viewModel.pkViewerLogic.isInPkState()) {
            return
        }
        // A missing notify or sticker status turns the punishment sticker off on the current room.
        RoomManager.getCurrentRoom().liveModel?.openPunishSticker = notify?.stickerStatus ?: false
        showPkView(notify)
        loadDivisionData(notify?.divisionData)
        pkView?.showWaitingView()
    }

    private fun removePkView() {
        pkView?.release()
        requireBinding().pkContainer.removeAllViews()
        pkView = null
    }

    private fun handleErrorCode(errorCode: Int) {
        // Error 102010 is ignored once the PK is no longer running
        if (errorCode != 102010 || viewModel.pkViewerLogic.isInPkState()) {
            // The controller is reset and the view tagged at once, while the removal and room
            // event 77 come 3500 ms later. onPkEnd passes -1, which always takes this branch.
            pkController?.reset()
            pkView?.tag = true
            handler.postDelayed({
                removePkView()
                sendRoomEvent(77)
            }, 3500)
        }
    }

    private fun showResultAnim(notify: PkNotifyBean?) {
        val activity = activity
        // A dead or missing activity, or a missing binding, skips the animation.
        if (activity == null || ActivityUtils.isDead(activity)) return
        val binding = mBinding ?: return
        val pkResList =
            PkLayoutHelper.getResultAnimRect(ScreenUtils.getScreenWidth(), PublishViewModel.getTopOffset(activity))
        val animView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_pk_result_anim, binding.resultAnimContainer, false) as LivePkResultAnimView
        animView.run {
            setLayoutGravity(Gravity.CENTER_HORIZONTAL)
            setTopMarginPx(pkResList.top)
            setLayoutHeight(pkResList.height())
            setCallback(object : SVGACallback {
                override fun onFinished() {
                    // Removal is posted to the container so the view is not removed while its own
                    // finish callback is running.
                    binding.resultAnimContainer.post {
                        binding.resultAnimContainer.removeView(animView)
                    }
                }

                override fun onPause() {
                }

                override fun onStep(count: Int, fps: Double) {
                }

                override fun onRepeat() {
                }
            })
        }
        binding.resultAnimContainer.addView(animView)

        notify?.run {
            // A tie is checked first; otherwise the anchor wins only when winUid equals anchorUid
            // read as a long.
            when {
                isTie -> animView.showTie()
                winUid == anchorUid.toSafeLong() -> animView.showWin()
                else -> animView.showLose()
            }
        }

    }

    inner class PkListener : PkEventListener() {
        override fun onPkStart(notify: PkNotifyBean?) {
            // Any status other than start or punish, or a null notify, removes the panel and sends
            // room event 77 instead of showing it.
            if (notify == null || (notify.pkStatus != "pk_status_start"
                        && notify.pkStatus != "pk_status_punish")
            ) {
                removePkView()
                sendRoomEvent(77)
                return
            }
            ensurePkView()
            RoomManager.getCurrentRoom().liveModel?.openPunishSticker = notify.stickerStatus

            // A running round shows stars, while the punish status goes straight to the end panel
            // and result. The last result argument is false here and true in onPkTimeUp.
            if (notify.pkStatus == "pk_status_start") {
                pkView?.run {
                    this.showLayouts()
                    this.updateStars(notify.inviteuUserStars, notify.beinviteUserStars)
                }
            } else {
                pkView?.run {
                    this.showEndPanel()
                    this.showPkResult(
                        notify.winUid,
                        notify.inviteuUserStars,
                        notify.beinviteUserStars,
                        notify.isTie,
                        false
                    )
                }
            }

            pkView?.run {
                this.bindPkUserInfo(notify.inviteUserInfo, notify.beinviteUserInfo)
                this.showWaitingView()
                if (notify.stickerStatus && !notify.stickerData.isNullOrEmpty()) {
                    this.setPunishPropsData(
                        JsonUtils.parseList(notify.stickerData, LivePkAnchorSticker::class.java)
                    )
                }
            }
            loadDivisionData(notify.divisionData)
            // The controller gets the notify data before start, since onTick and onFinish branch
            // on the controller's status.
            pkController?.let {
                it.setNotifyData(notify)
                it.start()
            }
            viewModel.pkViewerLogic.loadGiftTopRank()
            sendRoomEvent(76)
        }

        override fun onPkEnd(notify: PkNotifyBean?) {
            handleErrorCode(-1)
            // Besides the delayed removal, the result animation plays only for stop type 1 with
            // empty end data.
            if (notify != null && notify.stopType == 1) {
                if (isEmptyEndData(notify.endData)) showResultAnim(notify)
            }
        }

        override fun onPkInterrupt(notify: PkNotifyBean?) {
            pkView?.showWaitingView()
            pkController?.let {
                // Here notify must be non-null whenever the controller exists, because of the
                // non-null assertion.
                it.setNotifyData(notify!!)
                it.start()
            }
            loadDivisionData(notify?.divisionData)
        }

        /**
         * Counts as empty when null, empty, or containing an empty quoted string, as in {"k":""}.
         */
        private fun isEmptyEndData(endData: String?): Boolean = endData.isNullOrEmpty() || endData.contains("\"\"")

        override fun onPkReady(notify: PkNotifyBean?) {
            // The punishment view is shown six seconds after ready, and room event 76 is sent
            // right away.
            handler.postDelayed({
                showDelayedPunish(notify)
            }, 6000)
            sendRoomEvent(76)
        }

        override fun onPkError(exception: LivePkException) {
            // Pending runnables, such as a scheduled punishment view, are dropped before the
            // removal is scheduled.
            handler.removeCallbacksAndMessages(null)
            handleErrorCode(exception.errorCode)
        }

        override fun onPkTimeUp(
            winUid: Long,
            inviteUserStars: Long,
            beinviteUserStars: Long,
            isTie: Boolean
        ) {
            // The controller's status is re-synced from the logic so the next onFinish picks the
            // right branch.
            pkController?.updateStatus(viewModel.pkViewerLogic.pkStatus)
            pkView?.showEndPanel()
            pkView?.showPkResult(winUid, inviteUserStars, beinviteUserStars, isTie, true)
            viewModel.pkViewerLogic.loadGiftTopRank()
        }

        override fun onPunishStickersChanged(sticker: List<LivePkAnchorSticker>?) {
            pkView?.setPunishPropsData(sticker)
        }

        override fun onPkReset() {
            pkController?.reset()
            pkView?.resetPkState()
        }

        override fun onTopRankChanged(
            inviteRankData: PkNotifyBean.TopRank?,
            beInviteRankData: PkNotifyBean.TopRank?,
            divisionData: String?
        ) {
            loadDivisionData(divisionData)
        }

        override fun onPkUnavailable() {
            sendRoomEvent(77)
        }

        override fun onGiftStarChanged(
            addGiftStar: Long,
            receiverUid: Long,
            sendUserStar: Long,
            receiverUserStar: Long
        ) {
            // Stars change on the view only while the PK has started, but the top rank is reloaded
            // for every gift.
            if (viewModel.pkViewerLogic.isPkStarted()) {
                pkView?.updateStarsWithGift(addGiftStar, receiverUid, sendUserStar, receiverUserStar)
            }
            viewModel.pkViewerLogic.loadGiftTopRank()
        }
    }

    companion object
}
