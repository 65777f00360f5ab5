/*
 * Runs the KTV room screen: it inflates the room layout, adds the child fragments for room info,
 * seats, chat, scores and the singer's controls, and switches UI as the current singer, queue,
 * song download, chorus mode and singing-king challenge change. State arrives three ways: LiveData
 * from the room, KTV, gift and challenge view models; sticky and plain RxBus events; and numeric
 * Handler messages routed in handleMessage. Actions that need microphone or camera access go
 * through requestPermissionThen, which parks one Runnable in pendingPermissionActions until a
 * PermissionHelper callback reports that every permission is granted. onViewCreated builds views,
 * helpers, child fragments, observers and bus subscriptions in that order, and onDestroyView
 * disposes the subscriptions and releases the album player.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import appinfo.AppInfo

import com.lorrenia.baserecord.general.utils.PermissionHelper
import com.lorrenia.baserecord.ui.RecordingPermissionDialogFragment
import com.lorrenia.ktvlib.PartyChorusJoinDialogActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.SingCountDownDialogFragment
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.base.viewmodel.RoomSkinViewModel as RoomBgViewModel
import com.lorrenia.ktvlib.base.viewmodel.RoomLayoutViewModel
import com.lorrenia.ktvlib.base.viewmodel.RoomSkinViewModel
import com.lorrenia.ktvlib.dialog.KtvEndtipRecordScoreDialog
import com.lorrenia.ktvlib.element.PartyGiftChallengeResultElement
import com.lorrenia.ktvlib.element.PartyGiftChallengeStartElement
import com.lorrenia.ktvlib.feature.numberbomb.NumberBombFragment
import com.lorrenia.ktvlib.feature.singingking.SingingKingFragment
import com.lorrenia.ktvlib.feature.singingking.dialog.SingingKingCountDownDialog
import com.lorrenia.ktvlib.feature.singingking.viewmodel.SingingKingViewModel
import com.lorrenia.ktvlib.fragment.KtvFamilyActivityFragment
import com.lorrenia.ktvlib.fragment.KtvRoomPkFragment
import com.lorrenia.ktvlib.fragment.PartyRoomInfoFragment
import com.lorrenia.ktvlib.fragment.PartySeatFragment
import com.lorrenia.ktvlib.ktv.fragment.KtvDraggableFloatFragment
import com.lorrenia.ktvlib.ktv.fragment.KtvMenuFragment
import com.lorrenia.ktvlib.ktv.fragment.KtvPendantFragment
import com.lorrenia.ktvlib.ktv.fragment.KtvRoomKaraokeBoothFragment
import com.lorrenia.ktvlib.ktv.fragment.KtvShowyFragment
import com.lorrenia.ktvlib.ktv.viewmodel.GiftPopupViewModel
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.roommode.ktv.bean.KtvDownloadSongStatus
import com.lorrenia.ktvlib.roommode.ktv.view.KtvCenterBarView
import com.lorrenia.ktvlib.utils.manager.KtvDialogQueueManager
import com.lorrenia.ktvlib.view.RoomBgView
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.isCollectionEmpty
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.qmui.widget.QMUITranslucentTopBar
import com.lorrenia.quasato.general.album.mv.AlbumMvController as AlbumPlayer
import com.lorrenia.quasato.general.album.mv.AlbumView
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.ktv.bean.KtvRoomSkinsBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.online.smgateway.bean.GiftChallengeItem
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvSingResultInfo
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvVideoBanInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore

import logging.CurrentUserIdProvider

import dialog.DialogHelper
import dialog.LoadingDialog

import eventbus.RxBus

import filter.FilterRepository

import giftpopup.GiftPopupBean
import giftpopup.SvgaCallback
import giftpopup.VideoBanDialog

import java.util.concurrent.TimeUnit

import singevent.ChorusStartSingEvent as ChorusStartEvent
import ktvevent.QueueSingRequest
import ktvevent.SingPermissionEvent

import ktvroom.GiftViewModel
import ktvroom.KtvRoomPresenter

import zx.FragmentFactory

import partyevent.PartyQueueSongEvent
import partyevent.ScheduleEvent

import launcher.ActivityLauncher as RechargeHelper

import roomevents.BucketViewModel as SingingSongEvent

import app.deeplink.DeeplinkRouter as IntentFactory

import ys.SongSelectEvent

import statusbar.StatusBarHelper

import wallet.WalletManager

/**
 * Receives order-button callbacks from the center bar through OrderListener and lyric-part choices
 * through KtvSelectLyricPartCallback, then forwards them to the KTV view model or to child
 * fragments.
 */
class KtvFragment() : RoomModeFragment(), KtvCenterBarView.OrderListener, KtvSelectLyricPartFragment.KtvSelectLyricPartCallback {

    /**
     * Resolved on first use, so the view model is looked up only once the fragment actually needs
     * it; it supplies the singer, queue, download, chorus and loading LiveData used in
     * observeLiveData.
     */
    private val ktvViewModel by lazy {
        getViewModel(KtvRoomPresenter::class.java)
    }

    private val giftViewModel by lazy {
        getViewModel(GiftViewModel::class.java)
    }

    private val roomViewModel by lazy {
        getViewModel(RoomViewModel::class.java)
    }

    private val singingKingViewModel by lazy {
        getViewModel(SingingKingViewModel::class.java)
    }

    /**
     * KTV的上方菜单栏
     */
    private val centerBarView: KtvCenterBarView? by bindView(R.id.ktv_center_bar)

    /**
     * 礼物挑战开始气泡的stub
     */
    private val giftStartStub: ViewStub? by bindView(R.id.eJ)

    /**
     * 礼物挑战结果气泡的stub
     */
    private val giftResultStub: ViewStub? by bindView(R.id.dJ)

    /**
     * Its ConstraintLayout params are rewritten by onChorusModeToggled to switch between a fixed
     * aspect ratio and a bottom-anchored layout.
     */
    private val ktvContentContainer : CardView? by bindView(R.id.Uf)

    /**
     * Receives the room background URL and cover each time the skin LiveData emits.
     */
    private val roomBgView: RoomBgView? by bindView(R.id.Yr)

    /**
     * 非唱歌时展示为主播设定的相册
     */
    private var albumPlayer: AlbumPlayer? = null

    /**
     * 房间默认相册
     */
    private var roomAlbum: UserAlbum? = null

    /**
     * 观察中间栏的布局变化，同步其高度
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Created in requestPermissions; while it is null, openKaraokeBooth treats the microphone as
     * not granted, and requestPermissionThen does nothing because it has no helper to ask.
     */
    private var recordAudioPermission: PermissionHelper? = null

    /**
     * Uses request code 1001. When it is not fully granted at setup, video is turned off in both
     * UserStore and the KTV view model.
     */
    private var cameraPermission:PermissionHelper? = null;


    /**
     * Clears the reference after dismissing, so a later showRecordingPermissionDialog starts from
     * an empty slot.
     */
    private fun dismissRecordingPermission(){
        this.recordingPermissionFragment?.dismissAllowingStateLoss()
        this.recordingPermissionFragment = null
    }

    /**
     * Shown and dismissed by the loading LiveData observer; both calls act only while the fragment
     * is added.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * 获取权限后需要继续执行的操作
     */
    private val pendingPermissionActions = mutableListOf<Runnable>()

    /**
     * When the microphone helper reports that all of its permissions are granted, the parked
     * action runs and the list is emptied. When some are still denied and no rationale should be
     * shown, the user is sent to the app settings page. Otherwise the action stays queued.
     */
    private val recordPermissionCallback = object : PermissionHelper.PermissionCallback {
        override fun onPermissionsGranted(permissionsGranted: Set<String>) {
            // A result that arrives before the helper exists is ignored.
            val helper = this@KtvFragment.recordAudioPermission?: return
            if (helper.isAllGranted) {
                CurrentUserIdProvider.log("获取到了所有权限")
                pendingPermissionActions.forEach { it.run() }
                pendingPermissionActions.clear()
            } else {
                CurrentUserIdProvider.log("不太行:" + helper.shouldShowRationale())
                if (!helper.shouldShowRationale()) {
                    // never ask again
                    openAppSettings()
                }
            }
        }

        // Covers the case where the helper asks for the settings screen directly.
        override fun onPermissionSettingsRequested() {
            openAppSettings()
        }

    }

    /**
     * Mirrors recordPermissionCallback for the camera helper and replays the same shared list of
     * pending actions.
     */
    private val cameraPermissionCallback = object : PermissionHelper.PermissionCallback {
        override fun onPermissionsGranted(permissionsGranted: MutableSet<String>) {
            val helper = this@KtvFragment.cameraPermission?: return
            if (helper.isAllGranted) {
                CurrentUserIdProvider.log("获取到了所有权限")
                pendingPermissionActions.forEach { it.run() }
                pendingPermissionActions.clear()
            } else {
                CurrentUserIdProvider.log("不太行:" + helper.shouldShowRationale())
                if (!helper.shouldShowRationale()) {
                    // never ask again
                    openAppSettings()
                }
            }
        }

        override fun onPermissionSettingsRequested() {
            openAppSettings()
        }
    }

    /**
     * 礼物挑战开始气泡
     */
    private var giftStartElement: PartyGiftChallengeStartElement? = null
    /**
     * 礼物挑战结果气泡
     */
    private var giftResultElement: PartyGiftChallengeResultElement? = null

    /**
     * Inflated from a ViewStub in initAlbumView; playRoomAlbum makes it visible.
     */
    private var albumView: AlbumView? = null

    /**
     * Holds the viewer child currently in place, so switchViewerFragment can skip a replace when
     * the wanted class is already showing.
     */
    private var viewerFragment: BaseKtvViewerFragment? = null

    /**
     * Non-null only while the local user is the active singer; onBackPressed then shows the
     * finish-singing dialog instead of leaving.
     */
    private var singerFragment: KtvSingerFragment? = null

    /**
     * Set only in view type 1; togglePendant and the PK fragment's listener depend on it.
     */
    private var pendantFragment: KtvPendantFragment? = null

    /**
     * onBackPressed asks it to consume back presses once the child back stack is empty.
     */
    private var familyActivityFragment: KtvFamilyActivityFragment? = null

    /**
     * Assigned only inside the view-type-1 branch of setupChildFragments.
     */
    private var numberBombFragment: NumberBombFragment? = null

    /**
     * 挑战赛气泡
     */
    private var singingKingFragment: SingingKingFragment? = null

    /**
     * 开启权限相关dialog
     */
    private var recordingPermissionFragment: RecordingPermissionDialogFragment? = null

    /**
     * 唱歌选择面板
     */
    private var karaokeBoothFragment: KtvRoomKaraokeBoothFragment? = null

    /**
     * Tracked together with the view model's sing-mode-select flag; showSingModeSelect sets both
     * and removeSingModeSelect clears both.
     */
    private var singModeSelectFragment: KtvSingModeSelectFragment? = null

    /**
     * While this fragment is added, an order-song request opens its leave-confirm dialog instead
     * of the karaoke booth.
     */
    private var chorusConfirmFragment: KtvChorusConfirmFragment? = null

    /**
     * Receives score results from message 920012; it stays null if setupChildFragments has not
     * run.
     */
    private var singResultFragment: NewKtvSingResultFragment? = null

    /**
     * Room警报dialog
     */
    private var alertDialog: SMAlertDialog? = null

    /**
     * Passed through KtvDialogQueueManager instead of being shown directly, so it also has to be
     * removed from that queue on dismissal.
     */
    private var recordScoreDialog: KtvEndtipRecordScoreDialog? = null

    /**
     * Only one popup is kept; showGiftPopup dismisses the previous one first.
     */
    private var giftPopup: SvgaCallback? = null

    /**
     * Opened when ordering is attempted during a song download, and closed by message 920008.
     */
    private var downloadProgressFragment: KtvDownloadProgressFragment? = null

    /**
     * Created on demand by addEventDisposable and set back to null by disposeAll, so
     * subscribeEvents after a new view starts a fresh container.
     */
    private var disposables : CompositeDisposable? = null

    /**
     * View type 2 keeps the center bar invisible and suppresses the end-of-song record dialog.
     */
    private fun isSpecialMode(): Boolean {
        return viewType() == 2
    }

    fun shouldShowRoomBar(): Boolean{
        return true
    }

    /**
     * A null album falls back to the room's default album. A non-null album plays only when it has
     * a photo list; otherwise nothing changes.
     */
    private fun updateRoomAlbum(data: UserAlbum?){
        if(data == null){
            // 没有roomAlbum，则播放房间默认相册
            playRoomAlbum()
        }else{
            if (data.photos!=null) {
                albumPlayer?.setAlbum(data)?.start()
            }
        }
    }

    /**
     * The gift view model and the center bar always get the new singer, even a null one, so their
     * state is cleared when nobody is singing; the rest of the method needs a singer.
     */
    private fun onSingerChanged(singer: Singer?) {
        giftViewModel.setSinger(singer)

        centerBarView?.setSingingSinger(singer)

        if (singer == null) return

        // The singer controls appear only when a song is in progress and the local user is one of
        // its singers; in every other case they are removed and any open filter dialog is closed
        // with them.
        if (Singer.isSingerSinging(singer) && singer.isMeInSinger) {
            // 展示主唱UI
            showSingerFragment()
        } else {
            // 移除主唱UI
            removeSingerFragment()
            dismissFilterDialog()
        }

        // INVISIBLE rather than GONE keeps the bar's space in the layout while the local user
        // sings or the screen is in view type 2.
        centerBarView?.visibility = if(Singer.isSingerSinging(singer) && singer.isMeInSinger || isSpecialMode()) View.INVISIBLE else View.VISIBLE

        // 展示合唱confirm弹窗
        if (singer.isMeStartSinger && singer.status == Singer.SingCommand.INIT) {
            if(!isResumed){
                showConfirmSingDialog(singer)
            }else{
                showChorusConfirm(singer.singing_id)
            }
        } else {
            removeChorusConfirm()
        }

        // In floating mode the current song name, or null when nothing is singing, is posted with
        // the room id so code outside this screen can show it.
        if (isFloatingMode()) {
            val songName = if (Singer.isSingerSinging(singer)) singer.song_name else null
            RxBus.getInstance().post(SingingSongEvent(getRoomId(), songName))
        }
    }

    /**
     * Rebuilds the order-button state from the challenge's open and free flags and the gold count
     * stored in the room extra's singing-king config.
     */
    private fun updateSingingKingGold(goldNum:Int){
        this.centerBarView?.let {
            val isOpen = this.singingKingViewModel.isChallengeOpen()
            val bean = roomViewModel.getRoomExtra()
            val goldNum = bean?.singingKingInfo?.configInfo?.goldNum
            it.updateOrderState(isOpen, goldNum, singingKingViewModel.isFreeChallenge())
        }
    }

    /**
     * Pushes the new challenge state into the KTV view model, refreshes the order button,
     * re-applies the current singer to the bar while a song is in progress, and then adds or
     * removes the challenge fragment.
     */
    private fun onSingingKingToggled(isOpen: Boolean) {
        ktvViewModel.setSingingKingOpen(isOpen)
        centerBarView?.let {
            val bean = roomViewModel.getRoomExtra()
            val goldNum = bean?.singingKingInfo?.configInfo?.goldNum
            it.updateOrderState(isOpen, goldNum, singingKingViewModel.isFreeChallenge())
        }
        val currentSinger = ktvViewModel.getCurrentSinger()
        if (currentSinger != null && currentSinger.isSinging) {
            centerBarView?.setSingingSinger(ktvViewModel.getCurrentSinger())
        }
        if(isOpen){
            showSingingKingFragment()
        }else{
            removeSingingKingFragment()
        }
    }

    /**
     * 刷新下载状态的相关ui
     */
    private fun refreshDownloadState(){
        val downloadState = ktvViewModel.getDownloadStatusLiveData().value
        if(ktvViewModel.isDownloading()){
            centerBarView?.updateDownloadStatus(1, downloadState?.downloadProgress ?: 0)
            return
        }
        val currentSinger = ktvViewModel.getCurrentSinger()
        // The singer's uid is compared as a string against UserManager's id; a null singer fails
        // Singer.isSingerActive and counts as not singing.
        val isSinging = Singer.isSingerActive(currentSinger) && currentSinger?.uid?.toString() == UserManager.getUserId()
        if(ktvViewModel.isMeInQueue() || isSinging){
            centerBarView?.updateDownloadStatus(2)
        }else{
            centerBarView?.updateDownloadStatus(0)
        }
    }

    /**
     * Ignored once the fragment is detached. An added chorus confirm panel takes priority and asks
     * whether to leave before any booth opens.
     */
    override fun onOrderSongRequested() {
        if(!isAdded) return
        if (chorusConfirmFragment != null && chorusConfirmFragment!!.isAdded) {
            chorusConfirmFragment?.showLeaveConfirmDialog()
            return
        }
        handleOrderSongEvent()
    }

    /**
     * A download in status 1 opens the progress dialog instead of the booth. Otherwise the booth
     * opens on tab anchor 1 when the user is already queued, or 4 when not.
     */
    private fun handleOrderSongEvent(){
        // 如果正在下载歌曲，展示进度dialog且不展开点歌选择
        val downloadState = ktvViewModel.getDownloadStatusLiveData().value
        if(downloadState!=null && downloadState.status == 1){
            downloadProgressFragment =  KtvDownloadProgressFragment.show(this.childFragmentManager, getRoomId())
            return
        }
        openKaraokeBooth(if(ktvViewModel.isMeInQueue()) 1 else 4)
    }

    /**
     * Uses commit, not commitAllowingStateLoss, so it expects the fragment state not to be saved
     * yet.
     */
    private fun removeChorusConfirm(){
        this.chorusConfirmFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        this.chorusConfirmFragment = null
    }

    /**
     * 关闭点歌面板
     */
    private fun dismissKaraokeBooth(){
        karaokeBoothFragment?.dismissAllowingStateLoss()
        karaokeBoothFragment = null
    }

    /**
     * 点歌信息变更
     */
    private fun onQueueChanged() {
        refreshDownloadState()
    }

    /**
     * Status 1 takes its progress straight from the event; any other status, or null, goes through
     * refreshDownloadState to choose between queued, singing and idle.
     */
    private fun onDownloadStatusChanged(it: KtvDownloadSongStatus?){
        if(it != null && it.status == 1){
            centerBarView?.updateDownloadStatus(1, it.downloadProgress)
        }else{
            refreshDownloadState()
        }
    }

    /**
     * The lyric picker is popped first. An invite sends the chosen part; a join joins the given
     * singing id and posts message 920015 with that id. Any other media type is only logged.
     */
    override fun onPartSelected(mediaBean: SMMediaBean, singingId: Long, part: Int) {
        popLyricPartFragment()
        val mediaType = mediaBean.getMedia_type()

        if (mediaType == "audio_collab_invite") {
            ktvViewModel.sendCollabInvite(mediaBean, part)
        } else if (mediaType == "audio_collab_join") {
            ktvViewModel.joinCollab(singingId, mediaBean)
            sendMessage(920015, singingId)
        } else {
            CurrentUserIdProvider.log("未知类型 ${mediaBean.getMedia_type()}, part:${part}")
        }

    }

    /**
     * A choice reported without a part only closes the picker; nothing is ordered.
     */
    override fun onLyricSelected(mediaBean: SMMediaBean?, singingId: Long) {
        popLyricPartFragment()
        CurrentUserIdProvider.log("取消选择歌词")
    }

    override fun onCancel() {
        popLyricPartFragment()
        CurrentUserIdProvider.log("选择歌词出错")
    }

    /**
     * Lazily creates the container so that subscriptions made after disposeAll still have
     * somewhere to go.
     */
    private fun addEventDisposable(disposable : Disposable){
        if (disposables==null){
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    /**
     * commitAllowingStateLoss lets this run from LiveData updates that arrive after the state has
     * been saved.
     */
    private fun removeSingerFragment() {
        singerFragment?.let {
            val ft = childFragmentManager.beginTransaction()
            ft.remove(it)
            FragmentFactory.log("removeSingerFragment..")
            ft.commitAllowingStateLoss()
        }
        singerFragment = null
    }

    private fun removeSingingKingFragment(){
        singingKingFragment?.let {
            val ft = this.childFragmentManager.beginTransaction()
            ft.remove(it)
            ft.commitAllowingStateLoss()
        }
        singingKingFragment = null
    }

    /**
     * Removes the exact listener instance registered in onStart, then drops the reference.
     */
    private fun removeLayoutListener() {
        centerBarView?.run {
            this.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        }
        layoutListener = null
    }

    /**
     * 检查当前是否能唱歌
     */
    private fun checkCanSing(): Boolean {
        return when {
            FragmentFactory.isSingForbidden(context, getRoomId()) -> false
            roomViewModel.isMicLocked() -> {
                ToastUtils.show(ResR.string.jQ)
                false
            }
            ktvViewModel.isMeInQueue() -> {
                ToastUtils.show(ResourceUtils.getString(ResR.string.x9))
                dismissKaraokeBooth()
                false
            }
            else -> true
        }
    }

    /**
     * Only an open challenge can block entry. A free challenge is tracked and allowed. A paid one
     * with a gold balance of 0 or less shows a toast, opens recharge, is tracked as blocked and
     * returns false; otherwise it is tracked as allowed. A null isFromWeb is recorded as false.
     */
    private fun checkChallengeEntry(isFromWeb: Boolean?): Boolean {
        if (this.singingKingViewModel.isChallengeOpen()) {
            val isFree = this.singingKingViewModel.isFreeChallenge()
            val eventName = "voice_voiceroom_challenge_click"
            if (isFree) {
                AnalyticsTracker.track(
                    eventName,
                    AnalyticsTracker.EventBuilder()
                        .put("is_free", true)
                        .put("is_block", false)
                        .put("is_web_challenge", isFromWeb == true)
                        .putLong("challenge_room_id", getRoomId()))
                return true
            }
            if (WalletManager.getGoldBalance() <= 0L) {
                ToastUtils.show(ResourceUtils.getString(ResR.string.Lw))
                RechargeHelper.openRecharge(this.activity, null)
                AnalyticsTracker.track(
                    eventName,
                    AnalyticsTracker.EventBuilder()
                        .put("is_free", false)
                        .put("is_block", true)
                        .put("is_web_challenge", isFromWeb == true)
                        .putLong("challenge_room_id", getRoomId()))

                return false
            }
            AnalyticsTracker.track(
                eventName,
                AnalyticsTracker.EventBuilder()
                    .put("is_free", false)
                    .put("is_block", false)
                    .put("is_web_challenge", isFromWeb == true)
                    .putLong("challenge_room_id", getRoomId()))
        }
        return true
    }

    /**
     * Replaces any permission dialog already showing. OK closes it and asks the helper to request
     * the system permission; back drops the parked action, so that action never runs. Callers pass
     * type 1 for the microphone and 6 for the camera.
     */
    private fun showRecordingPermissionDialog(type: Int, helper: PermissionHelper?){
        dismissRecordingPermission()
        recordingPermissionFragment = RecordingPermissionDialogFragment.create(type)
        recordingPermissionFragment?.apply {
            this.setOkClickListener(object : RecordingPermissionDialogFragment.PermissionDialogListener {
                override fun onOkClicked() {
                    dismissRecordingPermission()
                    helper?.requestPermissions()
                }

                override fun onBackClicked() {
                    pendingPermissionActions.clear()
                    dismissRecordingPermission()
                }

            })
        }
        recordingPermissionFragment?.show(childFragmentManager, "")
    }

    /**
     * Each call creates a new seat fragment and replaces whatever occupies the center bar's seat
     * container, then makes that container visible.
     */
    private fun showSeatFragment() {
        centerBarView?.run {
            val seatFragment = createFragment(PartySeatFragment::class.java)
            this@KtvFragment.childFragmentManager.beginTransaction().replace(this.getKtvSeatContainer().getId(), seatFragment).commitAllowingStateLoss()
            setSeatContainerVisible(true)
        }
    }

    /**
     * 展示该房间默认相册
     */
    private fun playRoomAlbum(){
        albumView?.visibility=View.VISIBLE;
        val album = roomAlbum
        if (album?.photos!=null){
            if (this.albumPlayer?.getCurrentAlbum()==album && albumPlayer?.isStarted()==true){
                FragmentFactory.logInfo("showRoomAlbum: already playing");
                return
            }
            FragmentFactory.logInfo("showRoomAlbum start");
            albumPlayer?.setAlbum(album)?.start()
        }
    }

    /**
     * Picks the stage viewer while the stage is open and the normal viewer otherwise. Comparing
     * the runtime class skips a replace when the right viewer is already present.
     */
    private fun switchViewerFragment(isStageOpen: Boolean) {
        FragmentFactory.logInfo("switchViewerFragment#isStageOpen:$isStageOpen")
        val targetClass: Class<out BaseKtvViewerFragment> = if (isStageOpen) {
            KtvViewerStageFragment::class.java
        } else {
            KtvViewerNormalFragment::class.java
        }

        if (viewerFragment?.javaClass == targetClass) {
            FragmentFactory.logInfo("switchViewerFragment clazz same, return")
            return
        }

        val fragment: BaseKtvViewerFragment = createFragment(targetClass)
        childFragmentManager.beginTransaction().let { ft ->
            ft.replace(R.id.NI, fragment)
            ft.commitAllowingStateLoss()
        }
        viewerFragment = fragment
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so the callbacks stop when the view is
     * destroyed and resume with the new view.
     */
    private fun observeLiveData() {
        roomViewModel.getRoomExtraLiveData()
            .observe(viewLifecycleOwner, Observer<RoomExtraBean?> { extraBean ->
                applyRoomExtra(extraBean)
            })

        // 点歌队列大小变化
        ktvViewModel.getQueueCountLiveData().observe(viewLifecycleOwner, Observer<Int> { size ->
            updateQueueCount(size)
        })

        // 当前演唱者变化
        ktvViewModel.getSingerLiveData().observe(viewLifecycleOwner, Observer<Singer?> { singer ->
            onSingerChanged(singer)
        })

        // roomAlbum改变
        ktvViewModel.getRoomAlbumLiveData().observe(viewLifecycleOwner, Observer<Pair<*, *>?> { albums ->
            updateRoomAlbum(albums?.second as UserAlbum?)
        })

        // The item itself is not read; any new queue item triggers a download-state refresh.
        ktvViewModel.getNewQueueItemLiveData().observe(viewLifecycleOwner, Observer<QueueItem?> {
            onQueueChanged()
        })

        ktvViewModel.getDownloadStatusLiveData().observe(viewLifecycleOwner, Observer<KtvDownloadSongStatus?> {
            onDownloadStatusChanged(it)
        })

        // 合唱模式开启
        ktvViewModel.getChorusModeLiveData().observe(viewLifecycleOwner, Observer<Boolean> {
            onChorusModeToggled(it)
        })

        giftViewModel.getStageOpenLiveData().observe(viewLifecycleOwner, Observer<Boolean>{
            switchViewerFragment(it)
        })

        singingKingViewModel.getChallengeOpenLiveData().observe(viewLifecycleOwner, Observer<Boolean>{
            this.onSingingKingToggled(it)
        })

        singingKingViewModel.getGoldNumLiveData().observe(viewLifecycleOwner, Observer<Int> {
            this.updateSingingKingGold(it)
        })

        // The skin LiveData must emit a non-null background, because its URL and cover are read
        // directly.
        val roomSkinViewModel = this.getViewModel(RoomSkinViewModel::class.java)
        roomSkinViewModel.bgSkinData().observe(viewLifecycleOwner, Observer<KtvRoomSkinsBean.KtvRoomBgSkin>{
            roomBgView?.loadBackground(it.roomBgUrl, it.roomCover)
        })

        ktvViewModel.getLoadingLiveData().observe(viewLifecycleOwner, Observer<Boolean> { loading ->
            if(loading){
                this.showLoadingDialog()
            }else{
                this.dismissLoadingDialog()
            }
        })
    }

    /**
     * Writes the chorus state back to the view model, hides or shows the pendants, and relayouts
     * the content card.
     */
    private fun onChorusModeToggled(isOpen: Boolean){
        ktvViewModel.getChorusOpenState().value = isOpen
        togglePendant(isOpen)

        ktvContentContainer?.apply {
            // Open: no ratio, bottom tied to the parent (0 is ConstraintLayout's PARENT_ID) plus a
            // dimension margin. Closed: bottom unset (-1) and height taken from width at 1:0.9, so
            // a 1000 px wide card is 900 px tall.
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = if (isOpen) null else "h,1:0.9"
            params.bottomToBottom = if (isOpen) 0 else -1
            params.bottomMargin = if (isOpen) ResourceUtils.getDimen(R.dimen.l) else 0
            this.layoutParams = params
        }
    }

    /**
     * pendantFragment is only set in room mode 1, so other modes return here. The pendants hide while the chorus is open.
     */
    private fun togglePendant(isOpen: Boolean){
        if (!isViewReady()) return

        if (pendantFragment == null) return

        // hide and show keep the pendant fragment and its state, instead of removing and
        // recreating it.
        childFragmentManager.beginTransaction().let {
            pendantFragment?.apply {
                if (isOpen) {
                    it.hide(this)
                } else {
                    it.show(this)
                }
            }
            it.commitAllowingStateLoss()
        }
    }

    /**
     * 告知UI层更新点歌数变化
     */
    private fun updateQueueCount(count: Int){
        centerBarView?.setQueueCount(count)
    }

    /**
     * Closes the booth, builds the picker from the view model's cached song info and extra for
     * that id, places it, and raises the view model flag so other code can see the picker is open.
     */
    private fun showSingModeSelect(songId: Long){
        dismissKaraokeBooth()
        val fragment = KtvSingModeSelectFragment.newInstance(getRoomId(), songId, ktvViewModel.getSongInfo(songId), ktvViewModel.getSongExtra(songId))
        this.childFragmentManager.beginTransaction().replace(R.id.pu, fragment).commit()
        singModeSelectFragment = fragment
        ktvViewModel.setSingModeSelectShowing(true)
    }

    /**
     * The view model flag is reset even when no picker was showing.
     */
    private fun removeSingModeSelect(){
        singModeSelectFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        singModeSelectFragment = null
        ktvViewModel.setSingModeSelectShowing(false)
    }

    /**
     * 处理点歌请求的事件
     */
    private fun handleSongRequest(it: PartyQueueSongEvent?){
        removeStickyEvent()
        val data = it ?: return
        if(!checkCanSing()) return
        val permission = this.recordAudioPermission
        if(permission != null && permission.isAllGranted){
            val mediaType = data.mediaBean.getMedia_type()
            if(mediaType == "audio"){
                ktvViewModel.orderSong(data.mediaBean)
            }else if (mediaType == "audio_collab_invite"){
                this.showSelectLyricPart(data.mediaBean)
                dismissKaraokeBooth()
            }
            CurrentUserIdProvider.log("收到点歌:" + data.mediaBean.getSongName() + " : " + data.mediaBean.getMedia_type())
        }
    }

    /**
     * On every global layout pass the bar's measured height goes to RoomLayoutViewModel, so other
     * views can follow size changes. onStop removes the listener, and onStart adds a new one.
     */
    private fun registerLayoutListener(){
        centerBarView?.run {
            this@KtvFragment.layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                this@KtvFragment.getViewModel(RoomLayoutViewModel::class.java).setCenterBarHeight(this.measuredHeight)
            }
            this.viewTreeObserver?.addOnGlobalLayoutListener(this@KtvFragment.layoutListener)
        }
    }

    /**
     * Any previous singer fragment is removed first, so only one ever exists, and the booth is
     * closed because the user is now singing.
     */
    private fun showSingerFragment() {
        FragmentFactory.log("KtvFragment#showSingerFragment invoked")
        removeSingerFragment()
        dismissKaraokeBooth()

        val fragment = createFragment(KtvSingerFragment::class.java)
        childFragmentManager.beginTransaction().let {ft ->
            ft.replace(R.id.Du, fragment)
            ft.commit()
        }
        singerFragment = fragment
    }

    private fun hideGiftResult(){
        giftResultElement?.hide(true)
    }

    /**
     * The result stub is inflated once and reused. After show, a 5000 ms timer created on the io
     * scheduler and observed on the main thread hides the bubble. Floating mode, or a missing
     * singer or challenge, hides it at once.
     */
    private fun updateGiftResult(currentSinger :Singer?, giftChallengeItem: GiftChallengeItem?){
        if (currentSinger !=null && giftChallengeItem!=null && !isFloatingMode()) {
            if (giftResultElement == null) {
                giftResultElement = giftResultStub?.inflate() as? PartyGiftChallengeResultElement
            }
            giftResultElement?.let {
                it.setSinger(currentSinger)
                it.setResult(giftChallengeItem)
                it.show(true)
                // 5秒后隐藏挑战结果
                val challengeFinishTask = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                addDisposable(challengeFinishTask.subscribe { _ ->
                    hideGiftResult()
                })
            }
        }else{
            giftResultElement?.hide(true)
        }
    }

    /**
     * The start stub is likewise inflated only on first need. In floating mode, or when data is
     * missing, the bubble is set to gone instead of shown.
     */
    private fun updateGiftStart(currentSinger :Singer?, giftChallengeItem: GiftChallengeItem?){
        if (currentSinger !=null && giftChallengeItem!=null && !isFloatingMode()){
            if (giftStartElement == null) {
                giftStartElement = giftStartStub?.inflate() as? PartyGiftChallengeStartElement
            }
            giftStartElement?.show(currentSinger, giftChallengeItem.info)
        }else{
            giftStartElement?.gone()
        }
    }

    /**
     * 比赛结束时，显示提示dialog。
     */
    private fun showEndtipDialog(singer: Singer){
        // Skipped in view type 2. Any pending or visible copy is cleared first, so the queue never
        // holds two of these dialogs.
        if (isSpecialMode()) return
        dismissEndtipDialog()

        val dialog = KtvEndtipRecordScoreDialog.newInstance(0, object:KtvEndtipRecordScoreDialog.RecordScoreListener{
            override fun onCloseClicked() {
                dismissEndtipDialog()
            }

            override fun onRecordClicked() {
                // Saves the recording for this singer's singing id; the dialog stays open until it
                // is closed or dismissed.
                ktvViewModel.saveRecording(singer.singing_id)
            }

            override fun onDismiss() {
                dismissEndtipDialog()
            }

        })
        this.recordScoreDialog = dialog

        KtvDialogQueueManager.getInstance(this.requireActivity()).enqueueDialog(dialog, this.childFragmentManager, "ktv_endtip_record_score_dialog")
    }

    /**
     * 关闭比赛结束提示dialog
     */
    private fun dismissEndtipDialog(){
        // Removing it from the queue also covers a dialog that was enqueued but never shown.
        KtvDialogQueueManager.getInstance(this.requireActivity()).removeDialog(this.recordScoreDialog)
        this.recordScoreDialog?.dismissAllowingStateLoss()
        this.recordScoreDialog = null
    }

    /**
     * All child fragments go into one transaction. The room info, menu, pendant, float, PK, showy,
     * family activity and number bomb fragments exist only in the room page (view type 1). Chat and sing result
     * are added in every mode.
     */
    private fun setupChildFragments(){
        this.childFragmentManager.beginTransaction().let {ft ->
            if (viewType() == 1) {
                createFragment(PartyRoomInfoFragment::class.java).also{
                    ft.replace(R.id.GH, it)
                }
                // 菜单
                createFragment(KtvMenuFragment::class.java).also{
                    ft.replace(R.id.nH, it)
                }
                // 挂件
                createFragment(KtvPendantFragment::class.java).let {
                    this.pendantFragment = it
                    pendantFragment?.also{
                        ft.replace(R.id.No, it)
                    }
                }

                createFragment(KtvDraggableFloatFragment::class.java).also{
                    ft.replace(R.id.H4, it)
                }

                createFragment(KtvRoomPkFragment::class.java).also{
                    // The pendant fragment was created just above in the same branch, so it exists
                    // here and becomes the PK fragment's listener.
                    this.pendantFragment?.let { pendant -> it.setPkListener(pendant) }
                    ft.replace(R.id.ol, it)
                }
                createFragment(KtvShowyFragment::class.java).also{
                    this@KtvFragment.registerShowyFragment(it)
                    ft.replace(R.id.UH, it);
                }

                // 家族公会活动
                createFragment(KtvFamilyActivityFragment::class.java).let {
                    this.familyActivityFragment = it
                    ft.replace(R.id.ll, it)
                }

                createFragment(NumberBombFragment::class.java).let {
                    this.numberBombFragment = it
                    ft.replace(R.id.nl, it)
                }
            }

            // 聊天信息
            createFragment(KtvChatFragment::class.java).let {
                ft.replace(R.id.gg, it)
            }

            // 歌曲分数
            createFragment(NewKtvSingResultFragment::class.java).let {
                this.singResultFragment = it
                ft.replace(R.id.bH, it)
            }
            // A single commit applies every replace together; allowing state loss lets setup run
            // even when state has already been saved.
            ft.commitAllowingStateLoss()
        }

    }

    /**
     * Does nothing if the score fragment was never created.
     */
    private fun updateSingResult(result: KtvSingResultInfo){
        singResultFragment?.showSingResult(result)
    }

    /**
     * Replaces any existing panel. The arguments that createFragment prepared are kept and
     * singing_id is added to them, falling back to a new Bundle when there are none.
     */
    private fun showChorusConfirm(singingId: Long){
        removeChorusConfirm()
        val chorusConfirmFragment: KtvChorusConfirmFragment = createFragment(KtvChorusConfirmFragment::class.java)
        val args = chorusConfirmFragment.arguments ?: Bundle()
        args.putLong("singing_id", singingId)
        chorusConfirmFragment.arguments = args
        childFragmentManager.beginTransaction().setCustomAnimations(
            ViewR.anim.i,
            ViewR.anim.j)
            .replace(R.id.Cu, chorusConfirmFragment).commit()
        this.chorusConfirmFragment = chorusConfirmFragment
    }

    /**
     * Three gates in order: challenge entry (gold and tracking), room block, then microphone
     * permission. A missing permission parks a retry with only the tab, so isFromWeb falls back to
     * false and the challenge check runs again after the grant.
     */
    private fun openKaraokeBooth(tabAnchor: Int, isFromWeb: Boolean? = false){
        if (!this.checkChallengeEntry(isFromWeb)) return
        if (FragmentFactory.isRoomBlocked(this.context, getRoomId())) return
        if (this.recordAudioPermission == null || !this.recordAudioPermission!!.isAllGranted){
            requestPermissionThen(1, recordAudioPermission) {
                openKaraokeBooth(tabAnchor)
            }
            return
        }
        this.karaokeBoothFragment = KtvRoomKaraokeBoothFragment.show(this.childFragmentManager, tabAnchor, getRoomId(), viewType())
    }

    /**
     * Starts the app-details settings page with request code 5201, but only when some activity
     * resolves the intent and the fragment still has a context.
     */
    private fun openAppSettings() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.fromParts("package", AppContextHolder.getApplication().packageName, null)
        val context = this.context ?: return
        if (intent.resolveActivity(context.packageManager) != null) {
            startActivityForResult(intent, 5201)
        }
    }

    private fun dismissGiftPopup(){
        this.giftPopup?.dismiss()
        this.giftPopup = null
    }

    /**
     * Needs a context and a ready view; the old popup is dismissed before a new one is created and
     * shown.
     */
    private fun showGiftPopup(msg: GiftPopupBean){
        val context = this.context ?: return
        if (!isViewReady()) return
        this.dismissGiftPopup()
        this.giftPopup = SvgaCallback(context, msg, this.getViewModel(GiftPopupViewModel::class.java)).also {
            it.show()
        }
    }

    /**
     * Skipped when the context is gone or its activity is no longer alive.
     */
    private fun showVideoBanDialog(banInfo: KtvVideoBanInfo) {
        val context = this.context ?: return
        if (!ActivityUtils.isContextAlive(context)) return
        VideoBanDialog(context).showBanInfo(banInfo)
    }

    /**
     * Builds a media bean carrying only the song id. Without microphone permission the event is
     * dropped without a prompt.
     */
    private fun handleCollabInvite(event: SongSelectEvent?){
        if (event == null) return
        if(!checkCanSing()) return
        val permission = this.recordAudioPermission
        if(permission != null && permission.isAllGranted){
            ktvViewModel.requestCollabSing(SMMediaBean().setSong(com.lorrenia.quasato.general.bean.SongBean().apply { id = event.songId }), this.activity)
        }
    }

    /**
     * Any existing picker entry is popped first. The new one is added on the back stack under a
     * fixed tag, so popLyricPartFragment and the back button can remove it.
     */
    private fun showSelectLyricPart(mediaBean: SMMediaBean, singingId: Long = 0, isNeedAllSongData: Boolean = false){
        popLyricPartFragment()
        KtvSelectLyricPartFragment.newInstance(getRoomId(), mediaBean, singingId, isNeedAllSongData).let {
            childFragmentManager.beginTransaction().let { ft ->
                ft.setCustomAnimations(ViewR.anim.d, ViewR.anim.e,
                    ViewR.anim.d,
                    ViewR.anim.e)
                ft.add(R.id.e6,it, "KtvSelectLyricPartFragment")
                ft.addToBackStack("KtvSelectLyricPartFragment")
                ft.commit()
            }
        }
    }

    /**
     * Applies the same sing check as song orders, then opens the picker with the request's singing
     * id and song-data flag, closing the booth.
     */
    private fun showSelectLyricFromEvent(event: QueueSingRequest){
        if(!checkCanSing()) return
        this.showSelectLyricPart(event.mediaBean, event.singingId, event.isNeedAllSongData)
        dismissKaraokeBooth()
    }

    /**
     * Removes the previous challenge fragment first, so at most one is attached.
     */
    private fun showSingingKingFragment(){
        removeSingingKingFragment()
        val fragment = createFragment(SingingKingFragment::class.java)
        childFragmentManager.beginTransaction().let {ft->
            ft.replace(R.id.R5, fragment)
            ft.commit()
        }
        singingKingFragment = fragment
    }

    /**
     * The message is the error text for the code, or a generic fallback, followed by a label and
     * the code; for code 4003 it ends in "( <label> : 4003)". The dialog has an empty title and
     * one button that dismisses it.
     */
    private fun showErrorDialog(errCode: Int) {
        val activity = this.activity ?: return
        if (!ActivityUtils.isActivityAlive(activity)) return
        val message = ResourceUtils.getString(ResR.string.eQ)
        DialogHelper.createAlertDialog(activity, "",
                user.CurrentUserIdProvider.getErrorMessage(errCode, message) + "(" + ResourceUtils.getString(ResR.string.Ha) + " : " + errCode + ")",
                ResourceUtils.getString(ResR.string.MP)
        ) { dialog, _ -> dialog.dismiss() }?.show()
    }

    /**
     * 以Dialog显示消息
     */
    private fun showMessageDialog(msg: String) {
        activity?.let {
            if (ActivityUtils.isActivityAlive(it)) {
                DialogHelper.createAlertDialog(it, "",
                    msg,
                    ResourceUtils.getString(ResR.string.MP)
                ) { dialog, _ -> dialog.dismiss() }?.apply {
                    setCancelable(false)
                }?.show()
            }
        }
    }

    /**
     * Does nothing if the filter dialog is already added or the room is blocked. With the camera
     * granted it needs a non-empty cached filter list, which requestPermissions prefetches, and
     * otherwise only logs. Without the camera it parks a retry behind the type-6 permission
     * dialog.
     */
    private fun showFilterDialog(showType: Int) {
        val filterFragment = childFragmentManager.findFragmentByTag("NewKtvFilterDialogFragment") as? NewKtvFilterDialogFragment
        if (filterFragment?.isAdded == true) {
            return
        }
        if (FragmentFactory.isRoomBlocked(context, getRoomId())) return

        if (this.cameraPermission != null && this.cameraPermission!!.isAllGranted){
            val data = FilterRepository.getCachedFilters()?.data
            if (data != null && !data.isCollectionEmpty()) {
                val frg = NewKtvFilterDialogFragment.newInstance(getRoomId(), showType, data)
                frg.safeShow(childFragmentManager, "NewKtvFilterDialogFragment")
                CurrentUserIdProvider.log("已经获取到camera权限")
            } else {
                CurrentUserIdProvider.log("数据还没准备好")
            }
        }else{
            requestPermissionThen(6, cameraPermission){
                showFilterDialog(showType)
            }
            CurrentUserIdProvider.log("没有camera权限，需要先获取权限")
        }
    }

    /**
     * Found by tag, so it also closes a dialog that was shown elsewhere under the same tag.
     */
    private fun dismissFilterDialog() {
        val fragment = childFragmentManager.findFragmentByTag("NewKtvFilterDialogFragment") as? NewKtvFilterDialogFragment
        if (fragment?.isAdded == true) {
            fragment.dismissAllowingStateLoss()
        }
    }

    /**
     * 检查音视频权限
     */
    private fun requestPermissions(){
        recordAudioPermission = PermissionHelper.create(this, recordPermissionCallback, "android.permission.RECORD_AUDIO")

        cameraPermission = PermissionHelper.createWithRequestCode(this,  cameraPermissionCallback, 1001, "android.permission.CAMERA")
        if(cameraPermission==null || !cameraPermission!!.isAllGranted) {
            UserStore.setVideoEnabled(false)
            ktvViewModel.setVideoEnabled(false)
        }
        // 提前获取滤镜信息
        FilterRepository.prefetchFilters()
    }

    /**
     * The chorus join screen receives the singer's name, the room id and the singing id as extras.
     */
    private fun startChorusJoin(singer: Singer){
        val it = Intent(this.activity, PartyChorusJoinDialogActivity::class.java)
        it.putExtra("EXTRA_USER_NAME", singer.userName)
        it.putExtra("EXTRA_ROOM_ID", getRoomId())
        it.putExtra("singing_id", singer.singing_id)
        this.startActivity(it)
    }

    /**
     * Only the sticky PartyQueueSongEvent is removed; the other sticky event types stay on the
     * bus.
     */
    private fun removeStickyEvent(){
        RxBus.getInstance().removeStickyEvent(PartyQueueSongEvent::class.java)
    }

    /**
     * Shows an alert, not a toast, with the error code in parentheses, and only outside floating
     * mode while the view and activity are alive.
     */
    private fun showErrorToast(errCode: String) {
        activity?.let {
            if (!isFloatingMode() && isViewReady() && ActivityUtils.isActivityAlive(it)) {
                SMAlertDialog.Builder(it)
                    .setTitleText(ResourceUtils.getString(ResR.string.B00))
                    .setMessageText(ResourceUtils.getString(ResR.string.PP) + "($errCode)")
                    .setPositiveButton(ResourceUtils.getString(ResR.string.s), null)
                    .build().apply {
                        this.setCanceledOnTouchOutside(true)
                    }.show()
            }
        }
    }

    /**
     * The deep link opens 500 ms later on the main thread; the scheduled task goes through
     * addDisposable.
     */
    private fun scheduleEvent(title : ScheduleEvent){
        val disposable = AndroidSchedulers.mainThread().scheduleDirect(Runnable {
            IntentFactory.openDeepLink(this.context, title.link)
        }, 500L, TimeUnit.MILLISECONDS)
        addDisposable(disposable)
    }

    /**
     * When the fragment is not added, the reference is kept and the dialog stays open.
     */
    private fun dismissLoadingDialog() {
        if (isAdded) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * The loading dialog cannot be cancelled, so only the loading LiveData turning false closes
     * it.
     */
    private fun showLoadingDialog() {
        if (isAdded) {
            loadingDialog = LoadingDialog(requireContext()).also {
                it.setCancelable(false)
                it.show()
            }
        }
    }

    /**
     * Runs only with a ready view and a non-null extra. Each call rebuilds the default album from
     * the room's albums, using an empty list when there are none, plays it only while nobody is
     * singing, adds the seat fragment when host support is on, and applies the room skins.
     */
    private fun applyRoomExtra(extraBean: RoomExtraBean?) {
        if (isViewReady() && extraBean !=null) {
            // 设定默认相册
            roomAlbum = UserAlbum().also {
                it.photos = getRoom().albums ?: arrayListOf()
            }
            if(!Singer.isSingerSinging(ktvViewModel.getSingerLiveData().value)){
                // 当前没有演唱者时，才展示默认相册
                playRoomAlbum()
            }

            if (extraBean.hostSupport) {
                showSeatFragment()
            }

            this.getViewModel(RoomBgViewModel::class.java).applyRoomSkins(extraBean.ktvRoomSkinsBean, false)
        }
    }

    /**
     * Disposing the container cancels the bus subscriptions; the reference is set to null so a new
     * view creates a fresh one.
     */
    private fun disposeAll(){
        disposables?.dispose()
        disposables = null
    }

    /**
     * Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry itself is popped. The
     * call is skipped after state is saved, because popping then would throw.
     */
    private fun popLyricPartFragment(){
        if(!childFragmentManager.isStateSaved)
            childFragmentManager.popBackStack("KtvSelectLyricPartFragment", 1)
    }

    /**
     * Skipped in floating mode or without a ready view. The dialog cannot be cancelled by back,
     * although touching outside it closes it.
     */
    private fun showNotice(){
        if(isFloatingMode()) return
        if(!isViewReady()) return
        val context = this.context ?: return
        val title = context.getString(ResR.string.B00)
        val text = context.getString(ResR.string.GT)
        this.alertDialog = SMAlertDialog.Builder(context)
            .setTitleText(title)
            .setMessageText(text)
            .setPositiveButton(context.getString(ResR.string.s), null)
            .build().apply {
                this.setCanceledOnTouchOutside(true)
                this.setCancelable(false)
            }.also {
                it.show()
            }
    }

    /**
     * The player is stopped before release only when it is running, then dropped so that nothing
     * reuses a released player.
     */
    private fun releaseAlbum(){
        albumPlayer?.let {
            if (it.isStarted()) {
                it.stop()
            }
        }
        albumPlayer?.release()
        albumPlayer = null
    }

    /**
     * The top bar is hidden in floating mode. The center bar is kept invisible in view type 2, and
     * its listener is set to this fragment so order taps reach onOrderSongRequested and
     * onOrderedListRequested.
     */
    private fun setupViews(view: View){
        if (this.isFloatingMode()) {
            view.findViewById<QMUITranslucentTopBar>(R.id.Dw).gone()
        }

        initAlbumView(view)
        centerBarView?.apply {
            visibility = if(isSpecialMode()) View.INVISIBLE else View.VISIBLE
            listener = this@KtvFragment
        }
    }

    /**
     * A ViewStub can be inflated only once, so this runs once per created view. The host activity
     * must be an SMBaseActivity for the cast to succeed.
     */
    private fun initAlbumView(rootView: View){
        albumView = ((rootView.findViewById<ViewStub>(R.id.xJ)).inflate().findViewById<AlbumView>(R.id.Qn)).also {
            albumPlayer = AlbumPlayer(activity as SMBaseActivity, it, true).also { player->
                player.setCover(getRoom().coverImage, ViewR.drawable.B2, true)
            }
        }
    }

    /**
     * With permission already granted the action runs at once. Otherwise any earlier parked action
     * is replaced by this one and the explanation dialog is shown. A null helper skips everything,
     * including the action.
     */
    private fun requestPermissionThen(permissionType: Int, helper: PermissionHelper?, doAfterPermission: Runnable?){
        helper?.let {
            if(it.isAllGranted){
                doAfterPermission?.run()
            }else{
                this.pendingPermissionActions.clear()
                doAfterPermission?.let {it0->
                    pendingPermissionActions.add(it0)
                }
                this.showRecordingPermissionDialog(permissionType, helper)
            }
        }
    }

    private fun checkOverlayPermission(){
        activity?.let {
            // The overlay check runs only when the app cannot currently draw over other apps.
            if(!android.provider.Settings.canDrawOverlays(it)){
                StatusBarHelper.checkOverlay(it, false)
            }
        }

    }

    companion object {}

    /**
     * After the base handler runs, messages are ignored while the view is not ready. Each code
     * casts msg.obj to its expected type, and a mismatch is dropped without effect.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isViewReady()) return
        when (msg.what) {
            850005 -> (msg.obj as? GiftPopupBean)?.let { showGiftPopup(it) }
            850011 -> onOrderSongRequested()
            850018 -> (msg.obj as? Int)?.let { showErrorDialog(it) }
            920016 -> (msg.obj as? Singer)?.let { startChorusJoin(it) }
            850021 -> (msg.obj as? KtvVideoBanInfo)?.let { showVideoBanDialog(it) }
            850022 -> removeSingModeSelect()
            // A new challenge start first hides any result bubble still on screen.
            920006 -> (msg.obj as? Pair<*, *>)?.let {
                hideGiftResult()
                updateGiftStart(it.first as Singer?, it.second as GiftChallengeItem?)
            }
            920007 -> (msg.obj as? Pair<*, *>)?.let {
                updateGiftResult(it.first as Singer?, it.second as GiftChallengeItem?)
            }
            // Shows the notice and closes the download progress dialog if it is added.
            920008 -> {
                showNotice()
                downloadProgressFragment?.let {
                    if (it.isAdded) it.dismissAllowingStateLoss()
                }
                downloadProgressFragment = null
            }
            920009 -> (msg.obj as? Long)?.let { showSingModeSelect(it) }
            920010 -> (msg.obj as? Singer)?.let { showConfirmSingDialog(it) }
            920011 -> (msg.obj as? String)?.let { showErrorToast(it) }
            920012 -> (msg.obj as? KtvSingResultInfo)?.let { updateSingResult(it) }
            920013 -> (msg.obj as? Singer)?.let { showEndtipDialog(it) }
            920014 -> (msg.obj as? QueueSingRequest)?.let { showSelectLyricFromEvent(it) }
            920019 -> (msg.obj as? Int)?.let { showFilterDialog(it) }
            920020 -> (msg.obj as? String)?.let { showMessageDialog(it) }
        }
    }

    /**
     * Back presses are handled in priority order: an active singer gets the finish-singing dialog,
     * then the child back stack (such as the lyric picker) is popped, then the family activity
     * fragment is asked. Returning false lets the host handle it.
     */
    override fun onBackPressed(): Boolean {
        if (singerFragment != null) {
            singerFragment?.showFinishSingDialog()
            return true
        }
        val r0 = childFragmentManager.backStackEntryCount
        if(r0>0) {
            childFragmentManager.popBackStack()
            return true
        } else if (familyActivityFragment?.onBackPressed() == true) {
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ktv_room, container, false)
    }

    /**
     * The listener itself was already removed in onStop. Parked permission actions are dropped, so
     * they cannot run against a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        layoutListener = null
        pendingPermissionActions.clear()
        disposeAll()
        releaseAlbum()
    }


    /**
     * Views are built before the observers that touch the center bar and album player, and the
     * permission helpers exist before the bus subscriptions whose handlers check them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)

        requestPermissions()
        setupChildFragments()
        observeLiveData()

        subscribeEvents()

        checkOverlayPermission()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?){
        super.onActivityCreated(savedInstanceState)
        // Clears any sticky song request still on the bus.
        removeStickyEvent()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the height listener exists only while the fragment is started.
        registerLayoutListener()
    }

    override fun onStop() {
        super.onStop()
        removeLayoutListener()
    }

    /**
     * Releases singing in the view model and empties the shared dialog queue for the activity.
     */
    override fun onCloseRoom() {
        super.onCloseRoom()
        ktvViewModel.releaseSinging()
        KtvDialogQueueManager.getInstance(this.requireActivity()).clearQueue()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The same result goes to both helpers, because the request that triggered it could come
        // from either one.
        recordAudioPermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)

        cameraPermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Sticky subscriptions also receive the last event posted before subscribing; the plain ones
     * for chorus start and song select see only later events. A sing-permission event opens the
     * booth on tab 4 and is counted as coming from the web.
     */
    private fun subscribeEvents(){
        // 点歌请求
        addEventDisposable(RxBus.getInstance().toObservableSticky(PartyQueueSongEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                this@KtvFragment.handleSongRequest(event)
            })

        addEventDisposable(RxBus.getInstance().toObservableSticky(ScheduleEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                this@KtvFragment.scheduleEvent(event)
            })

        addEventDisposable(RxBus.getInstance().toObservable(ChorusStartEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                this@KtvFragment.startChorusFromEvent(event)
            })

        addEventDisposable(RxBus.getInstance().toObservable(SongSelectEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                this@KtvFragment.handleCollabInvite(event)
            })

        addEventDisposable(RxBus.getInstance().toObservableSticky(SingPermissionEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { _ ->
                this@KtvFragment.openKaraokeBooth(4, true)
            })

    }

    private fun startChorusFromEvent(event: ChorusStartEvent){
        showChorusConfirm(event.singingId)
    }

    /**
     * When a challenge is open and the singer's queue extra carries challenge info, the challenge
     * countdown is shown with the target score. Otherwise the plain countdown is shown. Both
     * receive the room id, singing id and chorus flag.
     */
    private fun showConfirmSingDialog(currentPlay: Singer){
        FragmentFactory.log("showConfirmSingDialog#${currentPlay.singing_id} ${currentPlay.song_name}")
        val me = currentPlay
        when {
            this.singingKingViewModel.isChallengeOpen()
                    && me.queueExtra.singingKingInfo!=null
                -> SingingKingCountDownDialog.newInstance(getRoomId(), me.singing_id, me.isChorus, me.queueExtra?.singingKingInfo?.curChallenge?.targetScore)
                .safeShow(this.childFragmentManager, "SingingKingCountDownDialog")
            else ->
                SingCountDownDialogFragment.newInstance(getRoomId(), me.singing_id, me.isChorus)
                    .safeShow(childFragmentManager, "SingCountDownDialogFragment")
        }
    }

    /**
     * Opens the booth on tab anchor 1, using the same gates as any other booth opening.
     */
    override fun onOrderedListRequested() {
        this.openKaraokeBooth(1)
    }

}
