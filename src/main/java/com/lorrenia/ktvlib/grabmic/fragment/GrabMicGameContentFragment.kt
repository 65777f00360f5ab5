/*
 * Hosts the grab-mic game screen. It swaps a child fragment in one container between an init
 * screen and a play screen as the room status changes, and shows the song library name, the
 * ranking entrance and queued floating notifications. It also tracks the wired headset for
 * ear-back. Data arrives through GrabMicViewModel LiveData, which is observed from onViewCreated
 * and handed to small handlers that update the binding views; rank and library-change floats pass
 * through priorityQueue and playNextFloat. The headset receiver lives from onCreate to onDestroy,
 * while the seat menu, the end dialog and the forever observer are released in onDestroyView.
 */
package com.lorrenia.ktvlib.grabmic.fragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.lifecycle.Observer
import com.lorrenia.quasato.shared.view.AnimationListenerAdapter as SimpleAnimationListener
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel as BaseViewModel
import com.lorrenia.ktvlib.controller.EarbackController
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.grabmic.bean.BaseGrabMicNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicLibraryInfo
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRankNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicStatus
import com.lorrenia.ktvlib.grabmic.bean.GrabMicUpdateSongLibNotify
import com.lorrenia.ktvlib.grabmic.view.GrabMicSeatMenuPopup
import com.lorrenia.ktvlib.grabmic.view.PriorityViewQueue
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicGameViewModel
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicViewModel
import com.lorrenia.ktvlib.utils.GrabMicUtils
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.view.dialog.InviteGameGatherDialogFragment
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.ktv.bean.GrabMicLibraryBean
import com.lorrenia.quasato.ktv.bean.GrabMicRankEntranceBean
import com.lorrenia.quasato.online.utils.NotifyUtils
import app.ktv.event.SwitchGatherTabEvent
import app.ui.callback.PrioritizedAnimation
import app.prefs.AppPrefs
import app.deeplink.DeeplinkRouter
import config.AppConfig
import record.RecordSettings
import dialogs.DialogUtils
import analytics.AnalyticsTracker
import locator.ServiceLocator
import guide.GuideHelper
import databinding.GrabMicEndDialogBinding
import databinding.GrabMicGameContentBinding

/**
 * 抢麦Fragment 处理抢麦信息,展示抢麦lyricFragment 无视其它通知
 *
 */
class GrabMicGameContentFragment : PartyBaseFragment() {

    /**
     * Set to true only at the end of registerHeadsetReceiver, so unregisterHeadsetReceiver skips
     * the call when registration never happened, for example when activity was null in onCreate.
     */
    private var isReceiverRegistered = false
    /**
     * Assigned in onCreateView; almost every access uses safe calls, so handlers that fire without
     * a view do nothing.
     */
    private var binding: GrabMicGameContentBinding? = null
    private val grabMicViewModel: GrabMicViewModel by lazy { ServiceLocator.get(GrabMicViewModel::class.java) }
    private val grabMicGameViewModel: GrabMicGameViewModel by lazy { ServiceLocator.get(GrabMicGameViewModel::class.java) }
    private val baseViewModel: BaseViewModel by lazy { ServiceLocator.get(BaseViewModel::class.java) }
    /**
     * Holds the play fragment only while the play screen is the current child; onStatusChanged
     * clears it on every switch, and getPlayView reads it.
     */
    private var playFragment: GrabMicGamePlayFragment? = null
    private var headsetReceiver: HeadsetReceiver? = null
    /**
     * Normalised room state: 1 means playing and 0 means anything else. It starts at 0 to match
     * the init fragment added in onViewCreated, so a first status that is not playing triggers no
     * replace.
     */
    private var roomStatus = 0
    private var currentDialog: Dialog? = null
    private var seatMenuPopup: GrabMicSeatMenuPopup? = null
    private var rankEntrance: GrabMicRankEntranceBean? = null
    /**
     * Float views waiting to be shown; handlers enqueue here and playNextFloat reads the head.
     */
    private val priorityQueue = PriorityViewQueue()
    /**
     * The float whose animation last started; while its isReady() is true, playNextFloat leaves
     * the queue alone.
     */
    private var currentAnimation: PrioritizedAnimation? = null
    private var gatherDialog: InviteGameGatherDialogFragment? = null

    /**
     * Messages are dropped once the view is not ready, because every branch touches views or child
     * fragments.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (isViewReady().not()) return
        when (msg.what) {
            810055 -> {
                val c = msg.obj as? SwitchGatherTabEvent
                showGatherDialog(c?.isSwitchGatherTab)
            }
            720001 -> onLayoutRefresh()
            810032 -> updateHeadsetState()
        }
    }

    /**
     * Returns while an earlier gather dialog is still added, so repeated events do not stack
     * copies. Otherwise it creates a new one through the child fragment manager and keeps the
     * reference for the next check.
     */
    private fun showGatherDialog(isSwitchGatherTab: Boolean?) {
        val tempGathering = gatherDialog
        if (tempGathering != null && tempGathering.isAdded) return
        gatherDialog = InviteGameGatherDialogFragment.newInstance(childFragmentManager, isSwitchGatherTab)
    }

    /**
     * Registering here, before any view exists, gives the view model a headset state before the
     * play screen reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerHeadsetReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GrabMicGameContentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterHeadsetReceiver()
        GuideHelper.setLastExitTime(System.currentTimeMillis())
    }

    /**
     * notifyObserver was added with observeForever, which is not tied to viewLifecycleOwner, so it
     * must be removed by hand here or it would outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        setSeatMenuVisible(false)
        dismissCurrentDialog()
        grabMicViewModel.getNotifyLiveData().removeObserver(notifyObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The init screen is the default child, matching roomStatus starting at 0.
        childFragmentManager.beginTransaction()
            .replace(R.id.d4, GrabMicGameInitFragment())
            .commitAllowingStateLoss()
        // Rank observers attach first, then clicks are bound, then observeViewModels issues the
        // fetches and attaches the status observers.
        observeRankViewModels()
        bindClicks()
        observeViewModels()
    }

    private fun dismissCurrentDialog() {
        currentDialog?.dismiss()
        currentDialog = null
    }

    private fun loadLibraryInfo() {
        grabMicViewModel.fetchLibraryInfo(GrabMicUtils.getCurrentRoomId())
    }

    private fun loadRoomInfo() {
        grabMicViewModel.fetchRoomInfo(GrabMicUtils.getCurrentRoomId())
    }

    /**
     * Peeks at the queue head without removing it; an empty queue hides all four float views. If a
     * current animation reports ready, it returns and waits. Otherwise it attaches a listener that
     * records the view as current on start and removes it from the queue on end. The method does
     * not start the animation itself.
     */
    private fun playNextFloat() {
        val view = this.priorityQueue.peekView() ?: kotlin.run {
            hideFloatViews()
            return
        }
        val anim = currentAnimation
        val isShow = anim?.isReady() ?: false
        if (isShow) return
        view.addAnimationListener(object : SimpleAnimationListener() {

            override fun onAnimationStart(animation: Animation?) {
                currentAnimation = view
            }

            override fun onAnimationEnd(animation: Animation?) {
                priorityQueue.clearQueue(view)
            }
        })
    }

    private fun hideFloatViews() {
        binding?.topJoinFloat?.visibility = View.GONE
        binding?.firstBornFloat?.visibility = View.GONE
        binding?.firstChangeFloat?.visibility = View.GONE
        binding?.libraryChangeFloat?.visibility = View.GONE
    }

    /**
     * 监听内部数据
     */
    private fun observeViewModels() {
        // Fetches are issued before the observers attach; LiveData hands its latest value to a new
        // active observer, so a quick result is still seen.
        loadLibraryInfo()
        loadRoomInfo()

        // 房间状态
        grabMicViewModel.getStatusLiveData().observe(viewLifecycleOwner) { status ->
            this@GrabMicGameContentFragment.onStatusChanged(status)
        }
        // 是否在麦位
        grabMicGameViewModel.inSeatChange.observe(viewLifecycleOwner) { isInSeat ->
            this@GrabMicGameContentFragment.onInSeatChanged(isInSeat)
        }

        // 抢麦通知
        grabMicViewModel.getNotifyLiveData().observeForever(notifyObserver)
        // 抢麦排行榜入口
        grabMicViewModel.rankEntranceLiveData.observe(viewLifecycleOwner) { entrance ->
            this@GrabMicGameContentFragment.onRankEntranceChanged(entrance)
        }
        // 抢麦排行榜用户头像
        grabMicViewModel.rankAvatarLiveData.observe(viewLifecycleOwner) { notify ->
            this@GrabMicGameContentFragment.onRankAvatarChanged(notify)
        }
    }
    /**
     * Notifications reaching this observer are passed to ignoreNotify, which does nothing with
     * them.
     */
    private val notifyObserver = Observer<BaseGrabMicNotify> { ignoreNotify(it) }
    private fun ignoreNotify(notify: BaseGrabMicNotify?) {}

    /**
     * Worked example: with roomStatus 0, a status whose roomStatus is 2 maps to type 0 and returns
     * early; a later status of 1 maps to type 1, installs GrabMicGamePlayFragment and stores it in
     * playFragment. A null status is ignored.
     */
    private fun onStatusChanged(status: GrabMicStatus?) {
        status ?: return
        val type = if (status.roomStatus == 1) 1 else 0
        if (type == roomStatus) {
            return
        }
        roomStatus = type
        playFragment = null
        val fragment: PartyBaseFragment = if (type == 1) {
            GrabMicGamePlayFragment().also { playFragment = it }
        } else {
            GrabMicGameInitFragment()
        }
        val transaction = childFragmentManager.beginTransaction()
            .replace(R.id.d4, fragment)
        // commitNow applies the replace at once, so updateGrabMicLayout and getPlayView see the
        // new child immediately. commitAllowingStateLoss queues the replace and does not throw if
        // state was already saved.
        when (AppConfig.isCommitNowEnabled()) {
            true -> transaction.commitNow()
            false -> transaction.commitAllowingStateLoss()
        }
        // Runs after roomStatus is updated because the description icon for the host depends on
        // it.
        updateGrabMicLayout()
    }

    /**
     * 是否在麦位
     */
    private fun onInSeatChanged(inSeat: Boolean) {
        grabMicViewModel.setInSeat(inSeat)
    }

    /**
     * 展示抢麦排行榜入口
     */
    private fun onRankEntranceChanged(entrance: GrabMicRankEntranceBean?) {
        this.rankEntrance = entrance
        // Hidden when entrance is null or isShow is false; a null isShow counts as shown.
        binding?.grabMicConfigGame?.visibility = if (entrance != null && entrance.isShow != false) View.VISIBLE else View.GONE
        // The show event is logged only when the entrance actually ended up visible.
        if (binding?.grabMicConfigGame?.visibility == View.VISIBLE) AnalyticsTracker.getInstance().logShow("party_room", "grab_mic_ranking", null, null)
        // Avatars are refreshed only when an entrance exists; a null entrance leaves the old
        // avatars in the hidden view.
        entrance?.let { binding?.grabMicConfigGame?.setAvatarData(it.profileImages) }
    }

    /**
     * 展示抢麦排行榜
     */
    private fun onRankAvatarChanged(notify: GrabMicRankNotify) {
        binding?.grabMicConfigGame?.setAvatarData(notify.profileImages)
    }

    private fun bindClicks() {
        binding?.grabMicLibLayout?.onClick {
            showLibraryDialog()
        }
        binding?.grabMicDesc?.onClick {
            onGrabMicDescIconClick()
        }
        binding?.grabMicConfigGame?.onClick {
            onRankEntranceClick()
        }

        // The extra button that reloads room info appears only in debug mode.
        if (AppPrefs.isDebugMode()) {
            binding?.grabMicRules?.visibility = View.VISIBLE
            binding?.grabMicRules?.onClick { loadRoomInfo() }
        } else {
            binding?.grabMicRules?.visibility = View.GONE
        }
    }

    private fun observeRankViewModels() {
        grabMicViewModel.libraryInfoLiveData.observe(viewLifecycleOwner) { pair ->
            this@GrabMicGameContentFragment.onLibraryInfoChanged(pair)
        }
        grabMicViewModel.firstBornRankLiveData.observe(viewLifecycleOwner) { notify ->
            this@GrabMicGameContentFragment.onFirstBornRank(notify)
        }
        grabMicViewModel.firstChangeRankLiveData.observe(viewLifecycleOwner) { notify ->
            this@GrabMicGameContentFragment.onFirstChangeRank(notify)
        }
        grabMicViewModel.topJoinRankLiveData.observe(viewLifecycleOwner) { notify ->
            this@GrabMicGameContentFragment.onTopJoinRank(notify)
        }
    }

    /**
     * First-born and first-change notices also refresh the ranking-entrance avatars; the top-join
     * notice below does not.
     */
    private fun onFirstBornRank(notify: GrabMicRankNotify) {
        binding?.firstBornFloat?.let {
            binding?.grabMicConfigGame?.setAvatarData(notify.profileImages)
            it.setRankNotifyData(notify)
            priorityQueue.enqueue(it)
            playNextFloat()
        }
    }

    private fun onFirstChangeRank(notify: GrabMicRankNotify) {
        binding?.firstChangeFloat?.let {
            binding?.grabMicConfigGame?.setAvatarData(notify.profileImages)
            it.setRankNotifyData(notify)
            priorityQueue.enqueue(it)
            playNextFloat()
        }
    }

    private fun onTopJoinRank(notify: GrabMicRankNotify) {
        binding?.topJoinFloat?.let {
            it.setRankNotifyData(notify)
            priorityQueue.enqueue(it)
            playNextFloat()
        }
    }

    private fun onGrabMicDescClick() {
        val fragment = GrabMicAboutDialogFragment.newInstance()
        fragment.showSafely(childFragmentManager, GrabMicAboutDialogFragment::class.simpleName)
        reportEvent(action = "grab_mic_instruction")
    }

    /**
     * 展示设置菜单
     */
    private fun showSeatMenu() {
        // A new popup is built on each call. onSeatMenuDismissed clears the reference when it
        // closes, and setSeatMenuVisible(false) closes it from outside.
        seatMenuPopup = GrabMicSeatMenuPopup(requireContext())
        seatMenuPopup?.setOnDismissListener { onSeatMenuDismissed() }
        // The three callbacks are stop game, a no-op, and the about dialog, in that order.
        seatMenuPopup?.bindCallbacks(
            { showStopGameDialog() },
            { },
            { onGrabMicDescClick() }, viewLifecycleOwner
        )
            ?.showAnchoredTo(binding!!.grabMicDesc)

        AnalyticsTracker.getInstance().logShow("party_room", "grab_mic_gather", null, null)
        AnalyticsTracker.getInstance().logShow("party_room", "grab_mic_end", null, null)
        AnalyticsTracker.getInstance().logShow("party_room", "grab_mic_instruction", null, null)
    }

    /**
     * 设置菜单消失
     */
    private fun onSeatMenuDismissed() {
        seatMenuPopup = null
    }

    /**
     * 玩法抢麦
     */
    private fun onGrabMicDescIconClick() {
        // The settings menu opens only for the seat host while the game is playing (roomStatus 1);
        // everyone else goes straight to the about dialog.
        val seatInfoItem = SeatUtils.findSeatByUid(NotifyUtils.getCurrentUser().uid)
        if (seatInfoItem != null && seatInfoItem.isSeatHost && roomStatus == 1) {
            showSeatMenu()
        } else {
            onGrabMicDescClick()
        }
    }

    /**
     * 设置菜单
     */
    private fun setSeatMenuVisible(isVisible: Boolean) {
        // Only hiding is handled; passing true leaves the popup as it is.
        if (isVisible.not()) {
            seatMenuPopup?.dismiss()
        }
    }

    /**
     * 选择曲库
     */
    private fun showLibraryDialog() {
        // Users without a seat, or seated but not host, return silently. A selected library with a
        // null tag causes no change request.
        val seatInfoItem = SeatUtils.findSeatByUid(NotifyUtils.getCurrentUser().uid) ?: return
        if (seatInfoItem.isSeatHost.not()) return
        val libraryDialog = GrabMicLibraryDialogFragment.newInstance()
        libraryDialog.setListener(object : GrabMicLibraryDialogFragment.LibrarySelectListener {
            override fun onLibrarySelected(library: GrabMicLibraryBean, country: String) {
                library.tag?.let { tag -> grabMicViewModel.changeLibrary(tag, country) }
            }
        })
        libraryDialog.showSafely(childFragmentManager, GrabMicLibraryDialogFragment::class.simpleName)
        reportEvent(action = "grab_mic_library")
    }

    /**
     * 跳转排行榜详情
     */
    private fun onRankEntranceClick() {
        // Navigates only when isShow is true and the URL is non-empty. An empty URL returns before
        // the click is logged, while a non-true isShow logs the click without navigating.
        val entrance = rankEntrance ?: return
        if (entrance.isShow == true) {
            val url = entrance.rankUrl
            if (StringUtils.isEmpty(url)) return
            DeeplinkRouter.open(requireContext(), url)
        }
        AnalyticsTracker.getInstance().logClick("party_room", "grab_mic_ranking", null, null)
    }

    private fun onLayoutRefresh() {
        updateGrabMicLayout()
    }

    /**
     * first always updates the library name; second is non-null only when the update came with a
     * change notice, which then also shows the float.
     */
    private fun onLibraryInfoChanged(pair: Pair<GrabMicLibraryInfo, GrabMicUpdateSongLibNotify?>) {
        binding?.libraryName?.text = pair.first.name
        pair.second?.let {
            showLibraryChangeNotify(it, pair.first)
        }
    }

    private fun showLibraryChangeNotify(notify: GrabMicUpdateSongLibNotify, libraryInfo: GrabMicLibraryInfo) {
        // The chat message is posted for every user, including the one who made the change; only
        // the float and the inline preview are skipped for that user.
        val content = ResourceUtils.getString(R.string.F0, notify.userName, libraryInfo.name)
        this.baseViewModel.postMessage(content)
        // 发消息的人不用收通知
        if (notify.userId == NotifyUtils.getCurrentUserId()) return
        binding?.let {
            it.libAvatar.loadAvatar(notify.profile)
            it.libContent.text = content
        }
        binding?.libraryChangeFloat?.setLibraryChangeNotifyAvatar(notify.profile)
        binding?.libraryChangeFloat?.setLibraryChangeNotifyContent(content)
        binding?.libraryChangeFloat?.let {
            priorityQueue.enqueue(it)
        }
        playNextFloat()
    }

    /**
     * page defaults to the party room and sourceName comes from the base fragment.
     */
    private fun reportEvent(page: String? = null, action: String, map: Map<String, Any>? = null) {
        AnalyticsTracker.getInstance().logClick(page ?: "party_room", action, sourceName, map)
    }

    /**
     * A state extra above 0 counts as plugged, and a missing extra defaults to 0, meaning
     * unplugged. The ear-back update runs only while the fragment is attached.
     */
    private inner class HeadsetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_HEADSET_PLUG == intent.action) {
                val state = intent.getIntExtra("state", 0)
                grabMicViewModel.setHeadsetPlugged(state > 0)
                if (isAdded) {
                    updateHeadsetState()
                }
            }
        }
    }

    private fun registerHeadsetReceiver() {
        val activity = this.activity ?: return
        val receiver = HeadsetReceiver().also { headsetReceiver = it }
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        filter.priority = Int.MAX_VALUE
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registerReceiver returns the last one and
        // gives the current state at once. When it lacks the state, AudioManager.isWiredHeadsetOn
        // is used instead.
        val stateIntent = activity.registerReceiver(receiver, filter)
        val hasHeadset = if (stateIntent != null && stateIntent.hasExtra("state") && stateIntent.getIntExtra("state", 0) > 0) {
            true
        } else {
            val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.isWiredHeadsetOn
        }
        grabMicViewModel.setHeadsetPlugged(hasHeadset)
        isReceiverRegistered = true
    }

    /**
     * Any earlier dialog is dismissed first, so currentDialog tracks at most one. With a null
     * context no dialog is built, but the event is still reported.
     */
    private fun showStopGameDialog() {
        dismissCurrentDialog()
        context?.let {
            val stopGameContentBinding = GrabMicEndDialogBinding.inflate(layoutInflater, null, false)
            val dialog = DialogUtils.createDialog(it, stopGameContentBinding.root, true)
            stopGameContentBinding.continueButton.setOnClickListener {
                onEndContinueClick(it)
            }
            stopGameContentBinding.endButton.setOnClickListener {
                onEndExitClick(it)
            }
            dialog?.let { dialog ->
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }
            currentDialog = dialog
        }
        reportEvent(action = "grab_mic_end")
    }

    private fun onEndContinueClick(view: View) {
        dismissCurrentDialog()
        reportEvent("end_popup", "grab_mic_continue")
    }

    private fun onEndExitClick(view: View) {
        dismissCurrentDialog()
        // The dialog is dismissed before the stop request is sent, so the user cannot tap twice on
        // an open dialog.
        this.grabMicViewModel.stopGame()
        reportEvent("end_popup", "grab_mic_end")
    }

    /**
     * If unregistering throws, the exception is printed and the flag stays true.
     */
    private fun unregisterHeadsetReceiver() {
        if (isReceiverRegistered) {
            try {
                activity?.unregisterReceiver(headsetReceiver)
                isReceiverRegistered = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null unless the play screen is the current child.
     */
    fun getPlayView(): View? {
        return playFragment?.getEffectView()
    }

    private fun updateHeadsetState() {
        // Ear-back is enabled only when a headset is plugged in and RecordSettings reports
        // ear-back as both supported and enabled; a null LiveData value counts as unplugged.
        val showHeadset = this.grabMicViewModel.headsetPluggedLiveData?.value ?: false
        EarbackController.instance.setEnabled(showHeadset && RecordSettings.getInstance().isEarbackSupported() && RecordSettings.getInstance().isEarbackEnabled())
    }

    /**
     * The seat host sees the library picker and a description icon that depends on roomStatus;
     * other users lose the picker and always get the default icon.
     */
    private fun updateGrabMicLayout() {
        binding?.let {
            val seatInfoItem = SeatUtils.findSeatByUid(NotifyUtils.getCurrentUser().uid)
            if (seatInfoItem != null && seatInfoItem.isSeatHost) {
                it.grabMicLibLayout.visibility = View.VISIBLE
                it.grabMicDesc.setImageResource(if (roomStatus == 1) R.drawable.v2 else R.drawable.Y0)
            } else {
                it.grabMicLibLayout.visibility = View.GONE
                it.grabMicDesc.setImageResource(R.drawable.Y0)
            }
            // A hidden ranking entrance also closes any open seat menu; a visible one leaves the
            // menu alone.
            setSeatMenuVisible(it.grabMicConfigGame.visibility == View.VISIBLE)
        }
    }
}
