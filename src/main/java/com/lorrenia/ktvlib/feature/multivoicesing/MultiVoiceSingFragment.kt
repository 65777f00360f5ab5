/*
 * Runs the multi-voice singing flow of a party room. It turns handler messages, event-bus events
 * and view-model LiveData into dialogs and child fragments: sing-mode selection, karaoke booth,
 * countdown, download progress and the effect panel. It dismisses them when singing or the sing
 * mode closes. Actions that need the record permission go through a PermissionHelper created in
 * onViewCreated; a deferred action waits in pendingPermissionActions and runs once the helper
 * reports every permission granted. Effect dialogs attached as children report back to this
 * fragment, which forwards effect, volume and pitch changes to effectViewModel.
 */
package com.lorrenia.ktvlib.feature.multivoicesing

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import bi0.PartyQueueSongEvent
import com.lorrenia.baserecord.fragment.BaseRecordEffectDialogFragment
import com.lorrenia.baserecord.fragment.GatherRecordEffectDialogFragment
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.general.utils.PermissionHelper
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.ui.RecordingPermissionDialogFragment
import com.lorrenia.ktvlib.SingCountDownDialogFragment
import com.lorrenia.ktvlib.chorus.viewmodel.KtvHeadPhoneStatusViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.ktv.viewmodel.KtvSvgaViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.utils.AlertDialogHelper
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvSingModeSelectFragment
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import hw.SingConfirmBean
import hw.SvgaCallback
import ktvroom.KtvRoomPresenter as EffectViewModel
import ktvroom.KtvRoomPresenter as SingViewModel
import locator.ServiceLocator
import pq0.CurrentUserIdProvider
import qz0.DialogHelper
import qz0.LoadingDialog
import ra0.AppEventBus
import vs.MultiVoiceSingBinding
import recordeffect.EffectAvailabilityListener as EffectCallback
import x90.CommunityRouter
import ys.SongSelectEvent
import seat.MicSeatController as TeamFightViewModel
import zx.FragmentFactory

class MultiVoiceSingFragment:PartyBaseFragment(),EffectCallback,
    BaseRecordEffectDialogFragment.EffectStateProvider{
    /**
     * Set in onCreateView; only its root view is used here.
     */
    private var binding:MultiVoiceSingBinding? = null
    /**
     * singViewModel and effectViewModel are looked up with the same presenter class under two
     * import aliases; both are created lazily on first access, which is observeLiveData from
     * onViewCreated.
     */
    private val singViewModel by lazy { getViewModel(SingViewModel::class.java) }
    private val effectViewModel by lazy { getViewModel(EffectViewModel::class.java) }
    private val headPhoneViewModel by lazy { getViewModel(KtvHeadPhoneStatusViewModel::class.java) }//判断是否耳机
    /**
     * Taken from ServiceLocator rather than getViewModel, so it is not tied to this fragment's
     * view-model scope.
     */
    private val chorusViewModel by lazy { ServiceLocator.get(TeamFightViewModel::class.java) }
    /**
     * Each shown dialog or child fragment is kept in a field so the dismiss helpers and
     * onDestroyView can close it and drop the reference.
     */
    private var gatherEffectFragment: GatherRecordEffectDialogFragment? = null
    private var karaokeBoothFragment: MultiVoiceKaraokeBoothFragment? = null //演唱台
    private var singModeFragment: KtvSingModeSelectFragment? = null
    private var countDownFragment: SingCountDownDialogFragment? = null
    private var downloadProgressFragment: MultiVoiceDownloadProgressFragment? = null
    private var songPresenter: SvgaCallback? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * Holds at most one action: requestPermissionThen clears the list before adding, and it is
     * cleared again on Back, after replay and in onDestroyView.
     */
    private val pendingPermissionActions: MutableList<Runnable> = ArrayList()
    private var recordingPermissionFragment: RecordingPermissionDialogFragment? = null
    private var loadingDialog: LoadingDialog? = null
    private var settingsDialog: SMAlertDialog? = null
    private var confirmDialog: SMAlertDialog? = null
    /**
     * Created on first addSubscription and disposed and nulled by disposeAll.
     */
    private var disposables: r71.a_2? = null

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the root is returned as the fragment's view.
        binding = MultiVoiceSingBinding.inflate(inflater)
        return binding?.root
    }
    //录音权限回调
    private val permissionCallback: PermissionHelper.PermissionCallback = object :
        PermissionHelper.PermissionCallback {
        // Queued actions run only when the helper reports all requested permissions granted.
        // Otherwise, if the helper says no rationale should be shown, the user is sent to the app
        // settings page instead.
        override fun onPermissionsGranted(permissionsGranted: Set<String>) {
            val helper = permissionHelper ?: return
            if (helper.isGranted()) {
                FragmentFactory.log("获取到了所有权限")
                for (runnable in pendingPermissionActions) {
                    runnable.run()
                }
                pendingPermissionActions.clear()
            } else {
                FragmentFactory.log("不太行:" + helper.shouldShowRationale())
                if (!helper.shouldShowRationale()) {
                    openAppSettings()
                }
            }
        }

        // A denial goes straight to the app settings page without asking again.
        override fun onPermissionDenied() {
            openAppSettings()
        }
    }

    private fun initPlaceholder() {

    }

    /**
     * Creates the container on first use, so subscriptions made after disposeAll start a new one.
     */
    private fun addSubscription(disposable: r71.b_2) {
        if (disposables == null) {
            disposables = r71.a_2()
        }
        disposables?.add(disposable)
    }

    /**
     * The order-song stream is sticky, so an event posted before this subscription is still
     * delivered; handleOrderSongEvent removes it. Both streams are moved onto the same observeOn
     * scheduler before their handlers run.
     */
    private fun subscribeEvents() {
        val orderSongDisposable = AppEventBus.getDefault().toStickyObservable(PartyQueueSongEvent::class.java)
            .observeOn(q71.a_2.a())
            .subscribe { handleOrderSongEvent(it) }
        addSubscription(orderSongDisposable)
        val songSelectDisposable = AppEventBus.getDefault().toObservable(
            SongSelectEvent::class.java
        ).observeOn(q71.a_2.a())
            .subscribe { handleSingEvent(it) }
        addSubscription(songSelectDisposable)
    }
    /**
     * All observers use viewLifecycleOwner, so they stop at onDestroyView and are added again if
     * the view is recreated.
     */
    private fun observeLiveData(){
        // true shows the blocking loading dialog, false dismisses it.
        singViewModel.getLoadingLiveData().observe(viewLifecycleOwner){
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        singViewModel.singOpenData.observe(viewLifecycleOwner){ handleOpenChange(it) }
        singViewModel.singerData().observe(viewLifecycleOwner){ handleSingerUpdate(it) }
        //唱歌状态 与播放状态 耳机状态
        chorusViewModel.multiChatActive.observe(this.viewLifecycleOwner) { status: Boolean ->
            onSingStateChanged(status)
        }
        headPhoneViewModel.headphoneStatus.observe(this.viewLifecycleOwner) { status ->
            onHeadphoneChanged(status)
        }
    }

    /**
     * Only creates and stores the helper; the system request is made later, from the OK button of
     * the rationale dialog.
     */
    private fun requestRecordPermission() {
        val helper = PermissionHelper.create(
            this, permissionCallback,
            Manifest.permission.RECORD_AUDIO
        )
        permissionHelper = helper
    }
    /**
     * 申请录制权限
     *
     * @param doAfterPermission   有了所有权限后需要执行的Runnable
     */
    private fun requestPermissionThen(
        isRecordingFragment: Int, helper: PermissionHelper?,
        doAfterPermission: Runnable?
    ) {
        // With no helper, the action is neither run nor queued.
        if (helper == null)
            return
        // Already granted: the action runs at once. Otherwise it replaces any queued action and
        // the rationale dialog is shown.
        if (helper.isGranted()) {
            doAfterPermission?.run()
        } else {
            pendingPermissionActions.clear()
            if (doAfterPermission != null) {
                pendingPermissionActions.add(doAfterPermission)
            }
            showRecordingPermissionDialog(isRecordingFragment, helper)
        }
    }

    private fun showRecordingPermissionDialog(isRecordingFragment: Int, helper: PermissionHelper?) {
        // Closing any earlier dialog first keeps at most one rationale dialog open.
        dismissRecordingPermissionDialog()
        recordingPermissionFragment =
            RecordingPermissionDialogFragment.create(isRecordingFragment)
        recordingPermissionFragment?.setOkClickListener(object :
            RecordingPermissionDialogFragment.PermissionDialogListener {
            // OK closes the dialog and asks the system; the queued action runs later from
            // permissionCallback.
            override fun onOkClicked() {
                dismissRecordingPermissionDialog()
                helper?.requestPermissions()
            }
            // Back drops the queued action, so it will not run even if the permission is granted
            // later.
            override fun onBackClicked() {
                pendingPermissionActions.clear()
                dismissRecordingPermissionDialog()
            }
        })
        recordingPermissionFragment?.show(childFragmentManager, "")
    }

    /**
     * 添加接收耳机状态
     */
    private fun onHeadphoneChanged(hasHeadphone: Boolean) {
        // Refreshes the open effect panel's voice controls with fixed arguments whenever a
        // headphone status arrives; does nothing when no panel is open.
        gatherEffectFragment?.updateVoiceControls(false, false, true)
    }

    /**
     * Called from onAttachFragment, so any effect dialog added as a child reports to this
     * fragment.
     */
    private fun bindEffectFragment(effectFragment: BaseRecordEffectDialogFragment) {
        effectFragment.setDenoiseListener(this)
        effectFragment.setEffectStateProvider(this)
    }

    private fun showLoading() {
        // requireContext throws when the fragment is not attached, hence the isAdded guard.
        if (isAdded) {
            loadingDialog = LoadingDialog(requireContext())
            loadingDialog?.setCancelable(false)
            loadingDialog?.show()
        }
    }

    private fun hideLoading() {
        // Does nothing when detached or when no dialog is held.
        if (isAdded) {
            if (loadingDialog != null) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }
    }

    private fun openAppSettings() {
        // Opens this app's details page in system settings; resolveActivity guards against a
        // device with no activity for the intent, which would throw on start.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val uri = Uri.fromParts("package", AppContextHolder.getAppContext().packageName, null)
        intent.data = uri
        val context = context ?: return
        if (intent.resolveActivity(context.packageManager) != null) {
            startActivityForResult(intent, 5201)
        }
    }

    /**
     * When multi-chat turns inactive while this user is still singing, event 920018 is sent to the
     * room controller. Then the booth, mode select and countdown are closed.
     */
    private fun onSingStateChanged(singState: Boolean) {
        if (!singState) {
            if (singViewModel.isSinging()) {
                KtvRoomManager.getRoomController(roomId).sendEvent(920018, null)
            }
            dismissSingModeBooth()
            removeSingModeSelect()
            dismissCountDown()
        }
    }


    /**
     * Rejects an event while any dialog is showing, or when the user is already in the queue; in
     * that case a toast is shown and the booth closed.
     */
    private fun canHandleEvent(): Boolean {
        if (AlertDialogHelper.isDialogShowing(context)) return false
        if (singViewModel.isMeInQueue()) {
            ToastUtils.show(ResourceUtils.getString(R.string.x9))
            dismissSingModeBooth()
            return false
        }
        return true
    }
    private fun handleOrderSongEvent(event: PartyQueueSongEvent?) {
        // The sticky event is removed before any check, so an event rejected below is not
        // delivered again to a later subscription.
        AppEventBus.getDefault().removeStickyEvent(PartyQueueSongEvent::class.java)
        if (event == null) return
        if (!canHandleEvent()) return
        // Events are dropped without asking for the permission when it is missing or the helper is
        // not created yet.
        if (permissionHelper == null || !permissionHelper!!.isGranted()) return
        // Only media of type "audio" is ordered; the log line is written for every event that got
        // this far.
        if (event.mediaBean.getMedia_type() == "audio") {
            singViewModel.orderSong(event.mediaBean)
        }
        FragmentFactory.log("收到点歌:" + event.mediaBean.getSongName() + " : " + event.mediaBean.getMedia_type())
    }
    private fun handleSingEvent(event: SongSelectEvent?) {
        if (event == null) return
        if (!canHandleEvent()) return
        if (permissionHelper == null || !permissionHelper!!.isGranted()) return
        // Passes the current activity along; it may be null if the fragment is detached.
        singViewModel.requestCollabSing(event.media, activity)
    }
    /**
     * Closing the sing mode closes all four sing UIs; an open value changes nothing.
     */
    private fun handleOpenChange(open: Boolean) {
        if (!open) {
            dismissSingModeBooth()
            removeSingModeSelect()
            dismissGatherEffect()
            dismissCountDown()
        }
    }

    private fun handleSingerUpdate(singer: Singer?) {
        // When this user is the start singer but the singer is not singing, the effect panel is
        // closed.
        if (singer?.isMeStartSinger() == true && !Singer.isSingerSinging(singer)) {
            this.dismissGatherEffect()
        }
    }



    private fun showConfirmSingDialog(singer: Singer) {
        FragmentFactory.log("showConfirmSingDialog#${singer.singing_id} ${singer.song_name}")
        if (!ActivityUtils.isContextAlive(context)) return
        // A new countdown is built on every call and replaces the held reference; the
        // isAdded/isVisible guard below applies to that new instance.
        countDownFragment =
            SingCountDownDialogFragment.newInstance(roomId, singer.singing_id, singer.isChorus)
        countDownFragment?.let { fragment ->
            if (!fragment.isAdded && !fragment.isVisible) {
                fragment.showFragment(childFragmentManager, "SingCountDownDialogFragment")
            }
        }
    }

    private fun showDownloadProgress() {
        if (!isAdded) return
        val status = singViewModel.downloadSongStatus().value
        // Status 1 shows the download progress; any other status, or no value yet, opens the booth
        // on tab 4.
        if (status?.status == 1) {
            downloadProgressFragment = MultiVoiceDownloadProgressFragment.newInstance(roomId)
            downloadProgressFragment?.let {
                    it.showFragment(childFragmentManager, "MultiVoiceDownloadProgressFragment")
            }
        } else {
            showKaraokeBooth(4)
        }
    }

    private fun showSettingsDialog() {
        // activity?.isFinishing != false is true when the activity is null (null != false) or
        // finishing, so both cases return.
        if (activity?.isFinishing != false || !isViewReady()) return
        val context = context ?: return
        val title = context.getString(R.string.B00)
        val msg = context.getString(R.string.GT)
        val builder = SMAlertDialog.Builder(context)
            .setTitleText(title)
            .setMessageText(msg)
            .setPositiveButtonText(context.getString(R.string.s), null)
        settingsDialog = builder.build().also { dialog ->
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    private fun showConfirmDialog() {
         // The positive button finishes singing with false; the negative one only cancels the
         // dialog.
         confirmDialog = DialogHelper.showConfirm(activity,"",
             ResourceUtils.getString(R.string.lT),
             ResourceUtils.getString(R.string.nT),
             { _, _ -> singViewModel.finishSinging(false) },
             ResourceUtils.getString(R.string.mT),
             { dialog, _ -> dialog.cancel() },
             null
         )?.also {
             it.show()
         }
    }



    private fun showErrorDialog(errorCode: Int) {
        val activity = this.activity ?: return
        if (!ActivityUtils.isActivityAlive(activity)) return
        // Built as fallback-aware error text plus the code, e.g. code 1001 gives
        // "<message>(<label> : 1001)".
        val message = CurrentUserIdProvider.getErrorMessage(errorCode, ResourceUtils.getString(R.string.eQ)) + "(" + ResourceUtils.getString(R.string.Ha) + " : " + errorCode + ")"
        DialogHelper.createAlertDialog(
            activity,
             "",
             message,
             ResourceUtils.getString(R.string.MP)
        ) { dialog, _ -> dialog.dismiss() }?.also { it.show() }
    }

    private fun showMessageDialog(message: String) {
        val activity = this.activity ?: return
        if (!ActivityUtils.isActivityAlive(activity)) return
        val dialog = DialogHelper.createAlertDialog(
                activity,
                 "",
                message,
                 ResourceUtils.getString(R.string.MP)
            ) { dialog, _ -> dialog.dismiss() }
        // Not cancelable, so only the button closes it.
        dialog?.setCancelable(false)
        dialog?.show()
    }

    private fun showKaraokeBooth(tab: Int) {
        // With no granted permission, a re-call of this method with the same tab is queued and run
        // after the grant, where every check is made again. With no helper, requestPermissionThen
        // returns and nothing opens.
        if (AlertDialogHelper.isDialogShowing(context)) return
        if (permissionHelper == null || !permissionHelper!!.isGranted()){
            requestPermissionThen(1, permissionHelper, Runnable {
                showKaraokeBooth(tab)
            })
        }else{
            // The child fragment manager is passed into newInstance; the result is kept so
            // dismissSingModeBooth can close it.
            karaokeBoothFragment = MultiVoiceKaraokeBoothFragment.newInstance(childFragmentManager, tab, roomId, viewType())
        }
    }

    private fun showSingModeSelect(songId: Long) {
        // Closes the booth first, then puts the new selector into container pu;
        // removeSingModeSelect takes it out again.
        dismissSingModeBooth()
        singModeFragment = KtvSingModeSelectFragment.newInstance(
            roomId,
            songId,
            singViewModel.getSongInfo(songId),
            singViewModel.getSongExtra(songId)
        )
        childFragmentManager.beginTransaction().replace(com.lorrenia.ktvlib.R.id.pu, singModeFragment!!).commit()
    }

    private fun showSingConfirm(confirmBean: SingConfirmBean) {
        val context = context ?: return
        if (!isViewReady()) return
        // Stops any running presenter first so only one runs at a time.
        releaseSongPresenter()
        val svgaViewModel = getViewModel(KtvSvgaViewModel::class.java)
        songPresenter = SvgaCallback(context, confirmBean, svgaViewModel).also { it.start() }
    }

    /**
     * 显示音效调节面板
     */

    private fun showGatherRecordEffect() {
        if (!ActivityUtils.isContextAlive(context)) return

        // Current reverb, vacuum, pitch and music levels are read from effectViewModel so the
        // panel opens on the live settings.
        val allEffectName = effectViewModel.currentEffect.name
        val reverbLevel = effectViewModel.reverbLevel
        val vacuumLevel = effectViewModel.vacuumLevel
        val pitchLevel = effectViewModel.getPitchLevel()
        val bgMusic = effectViewModel.musicVolumeLevel
        val bgMusicDesc = ResourceUtils.getString(R.string.ds)
        gatherEffectFragment = GatherRecordEffectDialogFragment.create(
            null, allEffectName, false, false,
            customReverb = reverbLevel,
            existsDenoise = false,
            existsVoice = false,
            customVacuum = vacuumLevel,
            adjustPitch = pitchLevel,
            volumeMusic = bgMusic,
            from_scene = 3,
            summaryText = bgMusicDesc
        )
        // The isAdded/isVisible guard checks the instance just created, before it is shown with
        // this fragment's child manager.
        gatherEffectFragment?.apply {
            if (!isAdded && !isVisible) {
                showFragment(this@MultiVoiceSingFragment.childFragmentManager, null)
            }
        }
    }


    private fun releaseSongPresenter() {
        // Safe to call with no presenter; the field is always nulled.
        songPresenter?.stop()
        songPresenter = null
    }

    private fun showSingError(errorCode: String) {
        val activity = this.activity ?: return
        if (activity?.isFinishing != false || !isViewReady() || !ActivityUtils.isActivityAlive(activity)) return
        val title = ResourceUtils.getString(R.string.B00)
        // Appends the code in parentheses, e.g. "E12" gives "<message>(E12)".
        val msg = ResourceUtils.getString(R.string.PP) + "(" + errorCode + ")"
        val builder = SMAlertDialog.Builder(activity)
            .setTitleText(title)
            .setMessageText(msg)
            .setPositiveButtonText(ResourceUtils.getString(R.string.s), null)
        val dialog = builder.build()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun dismissRecordingPermissionDialog() {
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws after
        // state is saved.
        recordingPermissionFragment?.dismissAllowingStateLoss()
        recordingPermissionFragment = null
    }

    private fun dismissSettingsDialog() {
        settingsDialog?.dismiss()
        settingsDialog = null
    }

    private fun disposeAll() {
        // Stops all event-bus subscriptions; addSubscription makes a new container if called
        // later.
        disposables?.dispose()
        disposables = null
    }

    /**
     * Observers and subscriptions come first and the permission helper last; handlers that run
     * while the helper is still null drop their events.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPlaceholder()
        observeLiveData()
        subscribeEvents()
        requestRecordPermission()
    }

    /**
     * 耳返状态变更
     */
    override fun onSwitchChanged(open: Boolean) {
        // Earback toggles are forwarded straight to effectViewModel.
        effectViewModel.setEarBackOpen(open)
    }

    /**
     * 降噪等级改变
     */
    override fun onDenoiseLevelChanged(denoiseLevel: Int) {
    }

    /**
     * 人声开关变更
     */
    override fun onMonitorChanged(open: Boolean) {
    }


    override fun onEffectSelected(effect: SMAudioEffectBean?) {
        // A null effect is ignored.
        effect?.let { effectViewModel.applyAudioEffect(it) }
    }

    override fun onVolumeAdjusted(type: Int, volume: Int) {
    }

    override fun onVolumeProgress(type: Int, progress: Int) {
        // Progress changes go to effectViewModel with their type unchanged.
        effectViewModel.setEffectProgress(type, progress)
    }

    override fun onEffectPanelToggle(isOpen: Boolean, isPressed: Boolean) {
    }

    override fun onSessionIdChanged(id: String) {
    }

    /**
     * Logged-in users may use any effect; otherwise the login-aware community route is opened and
     * false is returned.
     */
    override fun isEffectAllowed(effect: SMAudioEffectBean?): Boolean {
        if (UserManager.isLogin()) {
            return true
        }
        CommunityRouter.openRouter(context, "ktv_effect", "effect", forceLogin = false)
        return false
    }

    /**
     * 音量改变
     */
    override fun onVolumeChanged(type: Int, volume: Int) {
        // Volume is forwarded per type to effectViewModel.
        effectViewModel.setVolume(type, volume)
    }

    override fun onPitchShift(pitch: Int) {
        effectViewModel.setPitch(pitch)
    }

    override fun isEffectEnabled(): Boolean {
        // Follows the stored earback feature flag, not the current headphone state.
        return SMRecordDataUtils.getInstance().isFeatureEarback
    }

    override fun isEffectAvailable(): Boolean {
        // Available only while headphones are reported; no value yet counts as false.
        return headPhoneViewModel.headphoneStatus.value?:false
    }

    override fun isEffectAvailable(it: SMAudioEffectBean?): Boolean {
        // The no-effect entry is always available, so the user can always switch effects off.
        if (it?.name == AudioEffectManager.DEFAULT_EFFECT) {
            return true
        }
        // Every other effect is decided by the default implementation.
        return super.isEffectAvailable(it)
    }
    override fun isEffectTypeAllowed(name: String?): Boolean {
        return super.isEffectTypeAllowed(name)
    }

    public override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Binds each BaseRecordEffectDialogFragment child when it attaches, before it is shown.
        if (childFragment is BaseRecordEffectDialogFragment) {
            bindEffectFragment(childFragment)
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The base class handles the message first; this fragment acts only while its view is
        // ready.
        if (!isViewReady()) {
            return
        }
        // Each case checks msg.obj with as?; an object of the wrong type is ignored without an
        // error.
        when (msg.what) {
            850005 -> {
                val confirmSongItemBean = msg.obj as? SingConfirmBean
                if (confirmSongItemBean != null) {
                    showSingConfirm(confirmSongItemBean);
                }
            }
            850018 -> {
                val errorCode = msg.obj as? Int
                if (errorCode != null) {
                    showErrorDialog(errorCode);
                }
            }
            850022 -> removeSingModeSelect()
            920020 -> {
                val message = msg.obj as? String
                if (message != null) {
                    showMessageDialog(message)
                }
            }
            920008 -> {
                // Shows the settings prompt and closes any download progress.
                showSettingsDialog()
                dismissDownloadProgress()
            }
            920009 -> {
                val songId = msg.obj as? Long
                if (songId != null) {
                    showSingModeSelect(songId);
                }
            }
            // The booth closes even when obj is not a Singer.
            920010 -> {
                val singer = msg.obj as? Singer
                if (singer != null) {
                    showConfirmSingDialog(singer);
                }
                dismissSingModeBooth()
            }
            920011 -> {
                val errorMessage = msg.obj as? String
                if (errorMessage != null) {
                    showSingError(errorMessage);
                }
            }
            930001 -> {
                val tab = msg.obj as? Int
                if (tab != null) {
                    showKaraokeBooth(tab)
                }
            }
            930002 -> showGatherRecordEffect()
            930003 -> showDownloadProgress()
            930004 -> showConfirmDialog()
        }
    }

    private fun dismissCountDown() {
        // Dismisses only when the dialog is showing or the fragment is visible; otherwise it
        // returns early and the reference is kept.
        if (countDownFragment?.dialog?.isShowing == true) {
            countDownFragment?.dismissAllowingStateLoss()
        } else if (countDownFragment != null && countDownFragment!!.isVisible) {
            countDownFragment?.dismissAllowingStateLoss()
        } else {
            return
        }
        countDownFragment = null
    }

    private fun dismissDownloadProgress() {
        // Same rule as dismissCountDown: a hidden, non-showing fragment keeps its reference.
        if (downloadProgressFragment?.dialog?.isShowing == true) {
            downloadProgressFragment?.dismissAllowingStateLoss()
        } else if (downloadProgressFragment != null && downloadProgressFragment!!.isVisible) {
            downloadProgressFragment?.dismissAllowingStateLoss()
        } else {
            return
        }
        downloadProgressFragment = null
    }

    private fun dismissGatherEffect() {
        // Same rule as dismissCountDown, for the effect panel.
        if (gatherEffectFragment?.dialog?.isShowing == true) {
            gatherEffectFragment?.dismissAllowingStateLoss()
        } else if (gatherEffectFragment != null && gatherEffectFragment!!.isVisible) {
            gatherEffectFragment?.dismissAllowingStateLoss()
        } else {
            return
        }
        gatherEffectFragment = null
    }

    private fun dismissSingModeBooth() {
        // Unlike the other dismiss helpers, this one always drops the reference.
        karaokeBoothFragment?.dismissAllowingStateLoss()
        karaokeBoothFragment = null
    }

    private fun removeSingModeSelect() {
        if (singModeFragment != null) {
            // commit is asynchronous, so the fragment leaves on a later frame; the field is
            // cleared at once either way.
            childFragmentManager.beginTransaction().remove(singModeFragment!!).commit()
        }
        singModeFragment = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards only results whose request code matches the helper's, so its callback fires
        // just for its own request.
        if (permissionHelper != null
            && requestCode == permissionHelper!!.requestCode
        ) {
            if (permissionHelper != null) {
                permissionHelper!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes what is still open, drops any queued permission action and disposes event
        // subscriptions so no handler runs against the destroyed view.
        dismissGatherEffect()
        dismissSingModeBooth()
        dismissSettingsDialog()
        dismissDownloadProgress()
        pendingPermissionActions.clear()
        disposeAll()
    }
}
