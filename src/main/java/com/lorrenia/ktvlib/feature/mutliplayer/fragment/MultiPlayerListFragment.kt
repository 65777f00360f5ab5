/*
 * Shows one room's shared song queue in a RecyclerView and lets the user add, delete, reorder,
 * play, pause and skip songs, switch the play mode and set the volume. Taps pass through guards
 * first: a shared one-second click throttle, an empty-list check, a "not currently singing" check
 * and a manage-privilege check. Accepted taps go to the presenter. The presenter answers through
 * the view callbacks (showSongList, removeSong, onSongStatusChanged, onPlayModeChanged,
 * setVolumeProgress, onPrivilegeChanged), which edit the adapter's data list in place. That list
 * is the single source of truth for song statuses. onViewCreated wires the views before loading
 * data, subscribes to bus events and registers with the volume manager, which onDestroyView
 * unregisters.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.baserecord.general.utils.PermissionHelper
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.DraftsTabBinding
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.component.MultiPlayerSongInfoComponent
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerGetListRes
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.manage.VolumeManager
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.lazyId
import com.lorrenia.quasato.core.toolkit.ext.setPressedAlpha
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerInfo
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.ContentContainer
import decoration.DividerDecoration
import dialoghelper.DialogHelper
import eventbus.AppEventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import joinroom.JoinRoomCallback
import multiplayer.MultiPlayerListPresenter
import multiplayer.MultiPlayerListView
import navigation.IntentFactory
import pageevent.FinishActivityEvent
import presenter.RoomInfo
import roomevent.NumberBombEvent
import songevent.SongSelectEvent
import viewmodelregistry.ViewModelRegistry

/**
 * Serves as the presenter's view, as the callback for each song row's taps (delete, top, item
 * click, status changes) and as the join-room callback.
 */
class MultiPlayerListFragment :
    MVPFragment<MultiPlayerListPresenter, MultiPlayerListView>(),
    MultiPlayerListView,
    MultiPlayerSongInfoComponent.SongInfoCallback,
    JoinRoomCallback {

    private val toolBar: Toolbar by lazyId(R.id.Dw)

    private val vTopMenuLayout: View by lazyId(R.id.Sl)

    private val vBottomMenuLayout: View by lazyId(R.id.Rl)

    private val vPlayModeLayout: View by lazyId(R.id.Xp)

    private val ivPlayerMode: ImageView by lazyId(R.id.Kd)

    private val tvPlayerMode: TextView by lazyId(R.id.pA)

    private val tvSongCount: TextView by lazyId(R.id.kC)

    private val vAddSong: View by lazyId(R.id.pb)

    private val vDeleteAll: View by lazyId(R.id.ic)

    private val vContentContainer: ContentContainer by lazyId(R.id.M3)

    private val recyclerView: RecyclerView by lazyId(R.id.fr)

    private val vMenuVolume: View by lazyId(R.id.td)

    private val vMenuNext: View by lazyId(R.id.qd)

    private val vMenuPlay: View by lazyId(R.id.sd)

    private val vMenuPause: View by lazyId(R.id.rd)

    private val vVolumeLayout: View by lazyId(R.id.Hg)

    private val vVolumeSub: View by lazyId(R.id.Cf)

    private val vVolumeAdd: View by lazyId(R.id.Bf)

    private val vVolumeSeekBar: SeekBar by lazyId(R.id.RI)

    private val vVolumeClickLayout: View by lazyId(R.id.QI)

    /**
     * Player info from the last showSongList; stays null until a list with player info arrives, so
     * onPlayModeChanged updates no stored mode and switchPlayMode starts from the default mode 1.
     */
    private var playerInfo: MultiPlayerInfo? = null

    private val showAnimation by lazy { AnimationUtils.loadAnimation(context, R.anim.g) }

    private val hideAnimation by lazy { AnimationUtils.loadAnimation(context, R.anim.h) }

    /**
     * Read once from the fragment arguments, falling back to 0 when the key or the arguments are
     * missing; it is the key for both ViewModelRegistry and KtvRoomManager lookups.
     */
    private val roomId: Long by lazy { arguments?.getLong("roomId", 0L) ?: 0L }

    /**
     * Time of the last accepted guarded tap, shared by every control, so a tap on one button
     * within a second of an accepted tap on another is also rejected.
     */
    private var lastClickTime: Long = 0

    /**
     * One adapter for the fragment's lifetime; its data list holds the queue, and the methods
     * below change entries in it directly and then notify the exact positions.
     */
    private val adapter: LegoAdapter = LegoAdapter()

    /**
     * Lazily fetched per room; listener registration is paired between onViewCreated and
     * onDestroyView.
     */
    private val volumeManager: VolumeManager by lazy {
        KtvRoomManager.playerManager(roomId)
    }

    // status 2: the song that is currently playing
    private fun findPlayingSong() = findSongWithStatus(2)

    /**
     * Any exception from the registry becomes null, so callers use safe calls; with no view model
     * the permission steps are simply skipped.
     */
    private fun getRoomViewModel(): RoomViewModel? {
        return try {
            ViewModelRegistry.find(roomId, RoomViewModel::class.java)
        } catch (_: Exception) {
            null
        }
    }

    override fun isManager(): Boolean {
        return presenter.hasManagePrivilege()
    }

    /**
     * Switches to the content state whatever the list size, replaces the adapter data and
     * reattaches the adapter; mode, count and volume refresh only when playerInfo is present,
     * otherwise the previous count label stays.
     */
    override fun showSongList(res: KTVMultiPlayerGetListRes) {
        vContentContainer.showContent()
        adapter.q(res.songList)
        recyclerView.adapter = adapter
        val info = res.playerInfo
        playerInfo = info
        if (info != null) {
            updatePlayModeUi(info.mode)
            updateSongCount(res.songList?.size ?: 0)
            setVolumeProgress(info.volume)
        }
    }

    /**
     * Matches by playId rather than identity, so a fresh object from the presenter still finds its
     * row; e.g. removing the middle of three songs notifies position 1 and the label shows 2. The
     * count and empty state are refreshed even when nothing matched.
     */
    override fun removeSong(opSong: MultiPlayerSongInfo): Boolean {
        val adapterList: MutableList<Any> = adapter.data
        val removeSong =
            adapterList.firstOrNull { it is MultiPlayerSongInfo && (it.playId) == (opSong.playId) }
        val index = removeSong?.let { adapterList.indexOf(it) } ?: -1
        val removed = if (index >= 0) {
            adapterList.remove(removeSong)
            adapter.notifyItemRemoved(index)
            true
        } else {
            false
        }
        updateSongCount(adapterList.size)
        if (adapterList.isEmpty()) {
            showEmpty()
        }
        return removed
    }

    /**
     * While playing, only the pause control is visible (it calls onPlayClick); otherwise only the
     * play control is.
     */
    override fun updatePlayState(isPlaying: Boolean) {
        if (isPlaying) {
            vMenuPause.visibility = View.VISIBLE
            vMenuPlay.visibility = View.GONE
        } else {
            vMenuPlay.visibility = View.VISIBLE
            vMenuPause.visibility = View.GONE
        }
    }

    override fun showLoading() {
        vContentContainer.showLoading()
    }

    override fun showApiError(msg: String) {
        vContentContainer.showError(msg)
    }

    override fun showEmpty() {
        vContentContainer.showEmpty()
    }

    override fun createRoomInfo(): RoomInfo {
        return RoomInfo(roomId)
    }

    override fun onJoinRoomStarted(res: JoinRoomRes) {
        super.onJoinRoomStarted(res)
    }

    override fun onJoinRoomFinished(res: JoinRoomRes) {
        super.onJoinRoomFinished(res)
    }

    override fun onJoinRoomFailed(res: JoinRoomRes) {
        super.onJoinRoomFailed(res)
    }

    /**
     * Builds a permission helper bound to this fragment and the room view model and stores it in
     * that view model; nothing is stored if the view model lookup returns null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val permissions = RoomViewModel.requiredPermissions()
        getRoomViewModel()?.setPermissionHelper(
            PermissionHelper.create(
                this, getRoomViewModel(), *permissions
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.V2, container, false)
    }

    /**
     * Unregisters the listener before super, mirroring the addListener done in onViewCreated.
     */
    override fun onDestroyView() {
        volumeManager.removeListener(this)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Sends results to the helper kept in the view model, which is how the requestPermissions
        // call in openVoiceMore gets its answer.
        getRoomViewModel()?.permissionHelper()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * initViews attaches the adapter and listeners before refreshData starts loading, so callbacks
     * from the presenter find the views ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        refreshData()
        subscribeEvents()
        volumeManager.addListener(this)
    }

    private fun initViews() {
        toolBar.setNavigationOnClickListener { onBackClick() }
        vPlayModeLayout.setOnClickListener { onPlayModeClick() }
        vDeleteAll.setOnClickListener { onClearClick() }
        vMenuVolume.setOnClickListener { onVolumeToggle() }
        vMenuNext.setOnClickListener { onNextClick() }
        vMenuPlay.setOnClickListener { onPlayPendingClick() }
        vMenuPause.setOnClickListener { onPlayClick() }
        vVolumeAdd.setOnClickListener { onVolumeUpClick() }
        vVolumeSub.setOnClickListener { onVolumeDownClick() }
        vVolumeClickLayout.setOnClickListener { onVolumePanelClose() }
        vPlayModeLayout.setPressedAlpha()
        vDeleteAll.setPressedAlpha()
        vMenuVolume.setPressedAlpha()
        vMenuNext.setPressedAlpha()
        vMenuPlay.setPressedAlpha()
        vMenuPause.setPressedAlpha()
        vVolumeAdd.setPressedAlpha()
        vVolumeSub.setPressedAlpha()
        vAddSong.setPressedAlpha()

        vContentContainer.setWarningClickListener { onWarningRetry() }
        vContentContainer.setEmptyButtonVisible(true)
        vContentContainer.setEmptyViewMsg(ResourceUtils.getString(ResourceR.string.fT))
        vContentContainer.setEmptyButton(ResourceUtils.getString(ResourceR.string.EQ)) { onEmptyActionClick() }
        vContentContainer.setBackgroundColor(Color.WHITE)
        vContentContainer.setWarmingBackground(Color.WHITE)
        vContentContainer.setEmptyBackground(Color.WHITE)
        vAddSong.setOnClickListener { onAddSongClick() }
        // Volume is sent only when the drag ends; if the throttle rejects it, the bar keeps the
        // dragged position and no request is made.
        vVolumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (!isNotRapidClick()) return
                presenter.setVolume(seekBar.progress)
            }
        })
        adapter.A(true)
        adapter.D(true)
        // Registers the song row component with this fragment as its callback, so row taps reach
        // onDeleteClick, onTopClick and onItemClick.
        adapter.x(MultiPlayerSongInfoComponent(this))
        recyclerView.adapter = adapter
        // One-pixel-thick divider, also drawn below the last row.
        val decoration = DividerDecoration(1, ResourceUtils.getDrawable(R.drawable.N1))
        decoration.setDrawLastDivider(true)
        recyclerView.addItemDecoration(decoration)
        // Sets the first state of the manager-only controls; later changes come through
        // onPrivilegeChanged.
        updateManageControls(presenter.hasManagePrivilege())
    }

    /**
     * Bound to the pause control; playCurrentSong pauses the song with status 2.
     */
    private fun onPlayClick() {
        playCurrentSong()
    }

    /**
     * Volume steps are 10 on the 0–100 seek bar scale.
     */
    private fun onVolumeUpClick() {
        adjustVolume(10)
    }

    private fun onVolumeDownClick() {
        adjustVolume(-10)
    }

    private fun onVolumePanelClose() {
        hideVolumePanel()
    }

    private fun onWarningRetry() {
        refreshData()
    }

    private fun onEmptyActionClick() {
        openVoiceMore()
    }

    private fun onAddSongClick() {
        openVoiceMore()
    }

    private fun onBackClick() {
        activity?.finish()
    }

    private fun onPlayModeClick() {
        switchPlayMode()
    }

    private fun onClearClick() {
        showClearDialog()
    }

    private fun onVolumeToggle() {
        onVolumeToggleClick()
    }

    private fun onNextClick() {
        skipToNext()
    }

    private fun onPlayPendingClick() {
        playPendingSong()
    }

    private fun isEmpty(): Boolean {
        return adapter.itemCount == 0
    }

    private fun refreshData() {
        presenter.loadData()
    }

    /**
     * Modes 1, 2 and 3 each get an icon and label; any other value hides the play mode switch
     * entirely.
     */
    private fun updatePlayModeUi(mode: Int) {
        vPlayModeLayout.visibility = View.VISIBLE
        when (mode) {
            1 -> {
                ivPlayerMode.setImageResource(R.drawable.z3)
                tvPlayerMode.text = ResourceUtils.getString(ResourceR.string.IB)
            }

            2 -> {
                ivPlayerMode.setImageResource(R.drawable.A3)
                tvPlayerMode.text = ResourceUtils.getString(ResourceR.string.RE)
            }

            3 -> {
                ivPlayerMode.setImageResource(R.drawable.B3)
                tvPlayerMode.text = ResourceUtils.getString(ResourceR.string.XF)
            }

            else -> {
                vPlayModeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * The label is hidden for zero songs instead of showing a zero count.
     */
    private fun updateSongCount(songCount: Int) {
        if (songCount > 0) {
            tvSongCount.text = ResourceUtils.getFormattedString(ResourceR.string.KJ, songCount.toString())
            tvSongCount.visibility = View.VISIBLE
        } else {
            tvSongCount.visibility = View.GONE
        }
    }

    /**
     * Non-managers lose clear-all and the bottom playback menu, and the volume panel is closed so
     * it cannot stay open without its menu.
     */
    private fun updateManageControls(hasManagePrivilege: Boolean) {
        if (hasManagePrivilege) {
            vDeleteAll.visibility = View.VISIBLE
            vBottomMenuLayout.visibility = View.VISIBLE
        } else {
            vDeleteAll.visibility = View.GONE
            vBottomMenuLayout.visibility = View.GONE
            hideVolumePanel()
        }
    }

    private fun playSong(songBean: SongBean) {
        presenter.addSong(songBean)
    }

    /**
     * Each subscription is tracked with addDisposable and delivered on the main thread: a selected
     * song is added to the queue, number bomb data goes to the presenter, and a finish event
     * closes the host activity.
     */
    private fun subscribeEvents() {
        addDisposable(
            AppEventBus.get()
                .toObservable(SongSelectEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { playSong(it.songBean) }
        )

        addDisposable(
            AppEventBus.get()
                .toObservable(NumberBombEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter.onNumberBomb(it.data) }
        )
        addDisposable(
            AppEventBus.get()
                .toObservable(FinishActivityEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    activity?.finish()
                }
        )
    }

    /**
     * The full-screen click layout is shown with the panel so a tap outside it reaches
     * onVolumePanelClose.
     */
    private fun showVolumePanel() {
        vVolumeLayout.visibility = View.VISIBLE
        vVolumeLayout.startAnimation(showAnimation)
        vVolumeClickLayout.visibility = View.VISIBLE
    }

    /**
     * Visibility is set to GONE before the hide animation starts, and the outside-tap layer goes
     * away with the panel.
     */
    private fun hideVolumePanel() {
        vVolumeLayout.visibility = View.GONE
        vVolumeLayout.startAnimation(hideAnimation)
        vVolumeClickLayout.visibility = View.GONE
    }

    /**
     * The throttle runs first, so a rejected tap only shows its toast. Examples: 95 + 10 = 105,
     * clamped to 100; 5 − 10 = −5, clamped to 0; at 100 (or 0) a further step up (or down) returns
     * with no request.
     */
    private fun adjustVolume(adjustVolumeStep: Int) {
        if (!isNotRapidClick()) return
        val volume = vVolumeSeekBar.progress
        if (adjustVolumeStep > 0) {
            if (volume == 100) return
        } else {
            if (volume == 0) return
        }
        val finalVolume = volume + adjustVolumeStep
        val seekProgess = finalVolume.coerceIn(0, 100)
        vVolumeSeekBar.progress = seekProgess
        presenter.setVolume(seekProgess)
    }

    /**
     * An empty queue shows a toast; a non-manager tap is ignored silently.
     */
    private fun onVolumeToggleClick() {
        if (isEmpty()) {
            ToastUtils.show(ResourceR.string.vJ)
            return
        }
        if (!presenter.hasManagePrivilege()) return
        if (vVolumeLayout.visibility == View.VISIBLE)
            hideVolumePanel()
        else
            showVolumePanel()
    }

    /**
     * In order: the throttle, then joining the room session is required, then permissions are
     * requested (and the call stops) if missing, then the drafts tab binding is activated if
     * inactive, then the song picker is launched. With no view model, the permission and tab steps
     * are skipped and the picker still opens.
     */
    private fun openVoiceMore() {
        if (!isNotRapidClick()) return
        val manager = KtvRoomManager
        if (!manager.roomSession(roomId).isJoined()) {
            ToastUtils.show(ResourceR.string.jJ)
            return
        }

        getRoomViewModel()?.let {
            if (!it.hasPermissions()) {
                ToastUtils.show(ResourceR.string.ow)
                it.requestPermissions()
                return
            }
            val tabBinding = manager.component(roomId, DraftsTabBinding::class.java)
            if (!tabBinding.isActive()) {
                tabBinding.activate()
            }
        }
        IntentFactory.launch(requireContext(), 20, "voice_more")
    }

    /**
     * Pauses the song with status 2; does nothing if no song has that status.
     */
    private fun playCurrentSong() {
        if (isEmpty()) {
            ToastUtils.show(ResourceR.string.vJ)
            return
        }
        if (!isNotRapidClick()) return
        if (!checkNotSinging()) return
        val playing = findPlayingSong()
        playing?.let { presenter.pauseSong(it) }
    }

    /**
     * Resumes the first paused song, else starts the first row if it is a song. E.g. statuses [1,
     * 3, 1] play the second song, and [1, 1] play the first.
     */
    private fun playPendingSong() {
        if (isEmpty()) {
            ToastUtils.show(ResourceR.string.vJ)
            return
        }
        if (!isNotRapidClick()) return
        if (!checkNotSinging()) return
        val adapterList = adapter.data
        // resume a paused song (status 3) first, otherwise start from the first song
        val paused = adapterList.firstOrNull {
            it is MultiPlayerSongInfo && it.status == 3
        }
        if (paused != null && paused is MultiPlayerSongInfo) {
            presenter.playSong(paused)
        } else {
            val first = adapter.data.getOrNull(0) as? MultiPlayerSongInfo
            if (first != null) {
                presenter.playSong(first)
            }
        }
    }

    /**
     * Updates the adapter's own entry for that playId and notifies with a payload built from
     * targetSong.status. Callers set targetSong.status before calling, so the payload carries the
     * new status.
     */
    private fun updateSongStatus(targetSong: MultiPlayerSongInfo, targetStatus: Int) {
        val adapterList = adapter.data
        val find = adapterList.firstOrNull {
            it is MultiPlayerSongInfo && it.playId == targetSong.playId
        }
        (find as? MultiPlayerSongInfo)?.let {
            it.status = targetStatus
            val index = adapter.data.indexOf(it)
            if (index >= 0)
                adapter.notifyItemChanged(index, MultiPlayerSongInfoComponent.StatusChangePayload(targetSong.status))
        }
    }

    /**
     * Returns the first song, in list order, whose status is any of the given values, or null.
     */
    private fun findSongWithStatus(vararg statusList: Int): MultiPlayerSongInfo? {
        val adapterList = adapter.data
        val find = adapterList.firstOrNull {
            it is MultiPlayerSongInfo && statusList.contains(it.status)
        }
        return if (find is MultiPlayerSongInfo) find else null
    }

    /**
     * Privilege is checked before the throttle, so a non-manager tap does not reset lastClickTime.
     * E.g. mode 3 + 1 = 4 wraps to 1, and no player info gives 1 + 1 = 2.
     */
    private fun switchPlayMode() {
        if (!presenter.hasManagePrivilege()) {
            ToastUtils.show(ResourceR.string.wJ)
            return
        }
        if (!isNotRapidClick()) return
        // play modes cycle 1 -> 2 -> 3 -> 1
        val mode = (playerInfo?.mode ?: 1) + 1
        presenter.setPlayMode(if (mode <= 3) mode else 1)
    }

    private fun skipToNext() {
        if (isEmpty()) {
            ToastUtils.show(ResourceR.string.vJ)
            return
        }
        if (!isNotRapidClick()) return
        if (!checkNotSinging()) return
        presenter.playNext()
    }

    /**
     * Confirming clears the whole queue through the presenter; the cancel action does nothing
     * beyond closing the dialog.
     */
    private fun showClearDialog() {
        if (!isNotRapidClick()) return
        DialogHelper.createAlertDialog(context,
            "",
            ResourceUtils.getString(ResourceR.string.lJ),
            ResourceUtils.getString(ResourceR.string.MJ),
            { _, _ ->
                presenter.clearAll()
            },
            ResourceUtils.getString(ResourceR.string.LJ),
            { _, _ ->

            })?.show()
    }

    /**
     * While the room's current singer is singing, the playback actions are blocked with a toast.
     */
    private fun checkNotSinging(): Boolean {
        return if (Singer.isSingerSinging(KtvRoomManager.roomSession(roomId).currentSinger())) {
            ToastUtils.show(ResourceR.string.`as`)
            false
        } else {
            true
        }
    }

    /**
     * Only accepted taps move lastClickTime, so the one-second window counts from the last
     * accepted tap. E.g. taps at 0, 600 and 1100 ms: the first and third pass, the second is
     * rejected.
     */
    private fun isNotRapidClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 1000) {
            ToastUtils.show(ResourceR.string.yJ)
            return false
        }
        lastClickTime = now
        return true
    }

    /**
     * Counts every adapter item, the same measure isEmpty uses.
     */
    override fun hasSongs(): Boolean = adapter.itemCount > 0

    /**
     * Asks for confirmation before the presenter deletes this song; throttled like the other
     * actions.
     */
    override fun onDeleteClick(bean: MultiPlayerSongInfo) {
        if (!isNotRapidClick()) return
        DialogHelper.createAlertDialog(context,
            "",
            ResourceUtils.getString(ResourceR.string.mJ),
            ResourceUtils.getString(ResourceR.string.MJ),
            { _, _ ->
                presenter.deleteSong(bean)
            },
            ResourceUtils.getString(ResourceR.string.LJ),
            { _, _ ->

            })?.show()
    }

    // song status: 1 waiting, 2 playing, 3 paused
    override fun onSongStatusChanged(opSong: MultiPlayerSongInfo, opStatus: Int) {
        // Before marking a song as playing, any other song in state 2 or 3 is reset to 1, so at
        // most one song is active. E.g. song A paused (3), B starts: A becomes 1, B becomes 2.
        // Statuses other than 2 and 3 are ignored.
        when (opStatus) {
            2 -> {
                val end = findSongWithStatus(2, 3)
                if (end != null && end.playId != opSong.playId) {
                    end.status = 1
                    updateSongStatus(end, 1)
                }
                opSong.status = 2
                updateSongStatus(opSong, 2)
                updatePlayState(true)
            }

            3 -> {
                opSong.status = 3
                updateSongStatus(opSong, 3)
                updatePlayState(false)
            }
        }
    }

    /**
     * Messages go to the presenter; the async variant is left empty.
     */
    override fun handleMessage(msg: Message) {
        presenter.handleMessage(msg)
    }

    override fun handleMessageAsync(msg: Message) {
    }

    /**
     * Stores the mode so the next switchPlayMode cycles from it, then refreshes the mode and count
     * views.
     */
    override fun onPlayModeChanged(playMode: Int) {
        playerInfo?.mode = playMode
        updatePlayModeUi(playMode)
        updateSongCount(adapter.itemCount)
    }

    /**
     * Only waiting songs (status 1) can be moved to the top; playing or paused rows are ignored.
     */
    override fun onTopClick(bean: MultiPlayerSongInfo) {
        if (!isNotRapidClick()) return
        if (!checkNotSinging()) return
        if (bean.status != 1) return
        presenter.moveToTop(bean)
    }

    /**
     * Tapping the song that is already playing does nothing; non-managers get a toast instead of
     * playback.
     */
    override fun onItemClick(bean: MultiPlayerSongInfo) {
        if (!isNotRapidClick()) return
        if (!checkNotSinging()) return
        if (bean.status == 2) return
        if (!isManager()) {
            ToastUtils.show(ResourceR.string.CJ)
            return
        }
        presenter.playSong(bean)
    }

    /**
     * Updates the manager-only controls and rebinds every row after a privilege change.
     */
    override fun onPrivilegeChanged(hasPrivilege: Boolean) {
        updateManageControls(hasPrivilege)
        adapter.notifyDataSetChanged()
    }

    /**
     * Setting the progress from code sends no request, because the listener only sends volume when
     * a drag ends.
     */
    override fun setVolumeProgress(volume: Int) {
        vVolumeSeekBar.progress = volume
    }

    companion object

}
