/*
 * Shows and controls a shared multi-player song queue: the list of queued songs, the play-mode
 * toggle, play, pause and next controls, a volume panel, and delete or move-to-top actions on each
 * row. User actions are filtered by a shared one-second throttle and a manager-privilege check,
 * then forwarded to the presenter, which later calls back through the KtvPlayerView methods to
 * redraw the list, song statuses, mode, count and volume. The adapter's item list is the single
 * local copy of the queue, and status lookups, emptiness checks and counts all read from it. The
 * setup order is fixed: listeners and the adapter are bound first, then the playlist is requested,
 * then bus events and room messages are subscribed.
 */
package com.lorrenia.ktvlib.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bus.RxBus
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.AudioPermissionViewModel
import com.lorrenia.ktvlib.component.MultiPlayerSongAdapter
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.setPressedAlpha
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.res2Drawable
import com.lorrenia.quasato.core.toolkit.res2FormatString
import com.lorrenia.quasato.core.toolkit.res2String
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerGetListRes
import app.ktv.view.BaseKtvPresenter
import app.ktv.view.KtvPlayerView
import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import decoration.DividerDecoration
import dialog.DialogUtils
import app.permission.PermissionHelper
import locator.ServiceLocator
import event.FinishEvent
import app.ktv.event.RoomRelationEvent
import songevent.SongAddEvent
import roomlistener.RoomJoinListener

class MultiPlayerListFragment : MVPFragment<BaseKtvPresenter, KtvPlayerView>(), KtvPlayerView, MultiPlayerSongAdapter.SongActionListener, MessageHandler, RoomJoinListener {

    private val toolBar: androidx.appcompat.widget.Toolbar by bindView(this, R.id.Ho)
    private val vTopMenuLayout: View by bindView(this, R.id.ph)
    private val vBottomMenuLayout: View by bindView(this, R.id.oh)
    private val vPlayModeLayout: View by bindView(this, R.id.Ij)
    private val ivPlayerMode: ImageView by bindView(this, R.id.V9)
    private val tvPlayerMode: TextView by bindView(this, R.id.Rq)
    private val tvSongCount: TextView by bindView(this, R.id.Yr)
    private val vAddSong: View by bindView(this, R.id.H8)
    private val vDeleteAll: View by bindView(this, R.id.c9)
    private val vContentContainer: com.lorrenia.common.view.ContentContainer by bindView(this, R.id.s2)
    private val recyclerView: RecyclerView by bindView(this, R.id.al)
    private val vMenuVolume: View by bindView(this, R.id.O9)
    private val vMenuNext: View by bindView(this, R.id.L9)
    private val vMenuPlay: View by bindView(this, R.id.N9)
    private val vMenuPause: View by bindView(this, R.id.M9)
    private val vVolumeLayout: View by bindView(this, R.id.Cc)
    private val vVolumeSub: View by bindView(this, R.id.Ya)
    private val vVolumeAdd: View by bindView(this, R.id.Xa)
    private val vVolumeSeekBar: SeekBar by bindView(this, R.id.Pw)
    private val vVolumeClickLayout: View by bindView(this, R.id.Ow)
    // 上次操作的时间
    private var lastActionTime = 0L
    // 播放模式的信息
    private var playerInfo: com.lorrenia.quasato.online.smgateway.bean.MultiPlayerInfo? = null

    private val legoAdapter = LegoAdapter()
    /**
     * Loaded lazily because a Context is needed, so the first show or hide of the volume panel
     * must happen while the fragment is attached.
     */
    private val enterAnimation by lazy { android.view.animation.AnimationUtils.loadAnimation(context, R.anim.o) }
    private val exitAnimation by lazy { android.view.animation.AnimationUtils.loadAnimation(context, R.anim.p) }

    /**
     * 显示播放模式
     *
     * @param mode
     */
    private fun showPlayerMode(mode: Int) {
        // Any mode outside 1 to 3 hides the whole mode button in the else branch, so unknown
        // values from the server show nothing rather than a wrong icon.
        vPlayModeLayout.visibility = View.VISIBLE
        when (mode) {
            1 -> {
                ivPlayerMode.setImageResource(R.drawable.v1)
                tvPlayerMode.setText(com.lorrenia.quasato.general.R.string.d0.res2String())
            }
            2 -> {
                ivPlayerMode.setImageResource(R.drawable.w1)
                tvPlayerMode.setText(com.lorrenia.quasato.general.R.string.g0.res2String())
            }
            3 -> {
                ivPlayerMode.setImageResource(R.drawable.x1)
                tvPlayerMode.setText(com.lorrenia.quasato.general.R.string.i0.res2String())
            }
            else -> {
                vPlayModeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 更新歌曲数量
     */
    private fun updateSongCount(songCount: Int) {
        // A count of zero hides the label entirely instead of showing a formatted zero.
        if (songCount > 0) {
            tvSongCount.text = R.string.q5.res2FormatString(songCount.toString())
            tvSongCount.visibility = View.VISIBLE
        } else {
            tvSongCount.visibility = View.GONE
        }
    }
    /* --------------------面向外部的方法-------------------- start */
    /**
     * 是否有歌
     */
    override fun hasSongs(): Boolean {
        return legoAdapter.itemCount > 0
    }

    /**
     * 是否是管理员
     */
    override fun isManager(): Boolean {
        return presenter.hasManagePrivilege()
    }

    /**
     * 显示loading标志
     */
    override fun showLoading() {
        vContentContainer.showLoadingIfHidden()
    }

    /**
     * 显示错误信息
     *
     * @param msg
     */
    override fun showError(msg: String) {
        vContentContainer.showWarningMessage(msg)
    }

    /**
     * 显示空列表
     */
    override fun showEmptyState() {
        vContentContainer.showEmptyState()
    }

    /**
     * 删除歌曲
     *
     * @param opSong 要删除的歌
     * @return true删除成功
     */
    override fun removeSong(opSong: com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo): Boolean {
        var hasRemoved = false
        // Works on the adapter's live item list, so removing from it here and notifying the
        // removed position keeps the list and the RecyclerView in step without a full refresh.
        val dataList = legoAdapter.items
        // 删除歌
        dataList.find { song -> song is com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo && song.playId == opSong.playId }?.also {
            val index = dataList.indexOf(it)
            if (index >= 0) {
                dataList.remove(it)
                legoAdapter.notifyItemRemoved(index)
                hasRemoved = true
            } else {
                hasRemoved = false
            }
        }
        // 更新歌曲数
        updateSongCount(dataList.count())
        // 内容为空时，显示空提示
        if (dataList.isEmpty()) {
            showEmptyState()
        }
        return hasRemoved
    }

    /**
     * 更新歌曲状态
     *
     * @param status 状态
     */
    private fun updateSongStatus(opSong: com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo, status: Int) {
        // Looks up the list's own item by playId and writes the status onto it, so the row changes
        // even when opSong is a separate copy. Nothing happens if no row has that playId.
        legoAdapter.items.find {
            it is com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo && it.playId == opSong.playId
        }?.also {
            (it as com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo).status = status
            val pos = legoAdapter.items.indexOf(it)
            if (pos >= 0) {
                // Sends a status payload so only that row's status part is rebound rather than the
                // whole row.
                legoAdapter.notifyItemChanged(pos, com.lorrenia.ktvlib.component.MultiPlayerSongAdapter.SongStatusPayload(opSong.status))
            }
        }
    }
    /* --------------------面向外部的方法-------------------- end */

    private fun bindListeners() {
        toolBar.setNavigationOnClickListener { activity?.finish() }
        vPlayModeLayout.setOnClickListener { switchPlayMode() }
        vDeleteAll.setOnClickListener { showDeleteAllConfirm() }
        vMenuVolume.setOnClickListener { toggleVolumeLayout() }
        vMenuNext.setOnClickListener { playAll() }
        vMenuPlay.setOnClickListener { playNextUnplayed() }
        vMenuPause.setOnClickListener { pauseCurrentSong() }
        vVolumeAdd.setOnClickListener { changeVolume(10) }
        vVolumeSub.setOnClickListener { changeVolume(-10) }
        vVolumeClickLayout.setOnClickListener { hideVolumeLayout() }
        vPlayModeLayout.setPressedAlpha()
        vDeleteAll.setPressedAlpha()
        vMenuVolume.setPressedAlpha()
        vMenuNext.setPressedAlpha()
        vMenuPlay.setPressedAlpha()
        vMenuPause.setPressedAlpha()
        vVolumeAdd.setPressedAlpha()
        vVolumeSub.setPressedAlpha()
        vAddSong.setPressedAlpha()
        // Tapping the warning view retries by reloading the whole playlist from the presenter.
        vContentContainer.setWarningClickListener { presenter.refreshPlaylist() }
        vContentContainer.setEmptyIconVisible(false)
        vContentContainer.setEmptyViewMsg(R.string.ja.res2String())
        vContentContainer.setEmptyButton(R.string.g8.res2String()){ openAddSongPage() }
        vContentContainer.setBackgroundColor(Color.WHITE)
        vContentContainer.setWarmingBackground(Color.WHITE)
        vContentContainer.setEmptyBackground(Color.WHITE)
        vAddSong.setOnClickListener {
            openAddSongPage()
        }
        vVolumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // Left empty on purpose: setting the progress from code (setVolumeProgress,
            // changeVolume) fires this with fromUser false, and because nothing is sent here,
            // those updates are not echoed back to the presenter.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Volume is sent only once the drag ends and only if the throttle allows it. A
            // rejected drag leaves the bar at the dragged position without sending it.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if(!checkActionInterval()){
                    return
                }
                presenter.setVolume(seekBar.progress)
            }

        })

        legoAdapter.M(true)
        legoAdapter.O(true)
        legoAdapter.B(com.lorrenia.ktvlib.component.MultiPlayerSongAdapter(this))
        recyclerView.adapter = legoAdapter
        // The divider is also drawn after the last row.
        val line = DividerDecoration(RecyclerView.VERTICAL, R.drawable.L0.res2Drawable())
        line.setDrawLastDivider(true)
        recyclerView.addItemDecoration(line)

        // Sets the first visibility of manager-only controls from the current privilege;
        // setEditable updates it later when roles change.
        setAddSongVisible(presenter.hasManagePrivilege())
    }

    /**
     * 歌曲列表是否为空
     */
    private fun isEmpty(): Boolean {
        return legoAdapter.itemCount == 0
    }

    /**
     * 添加歌曲
     */
    private fun addSongToList(song: com.lorrenia.quasato.general.bean.SongList.Song) {
        presenter.addSong(song)
    }

    /**
     * 打开添加歌曲页面
     */
    private fun openAddSongPage(){
        // Checks run in this order: throttle, then login, then audio permission view readiness. A
        // missing view model, where getViewModel returns null, skips the permission check, and
        // only an explicit false readiness blocks opening.
        if(!checkActionInterval()){
            return
        }
        if (!UserManager.isLogin()) {
            R.string.P4.showShortRes()
            return
        }
        getViewModel()?.let{model ->
            if (model.isPermissionViewReady() == false) {
                R.string.g4.showShortRes()
                model.releasePermissionView()
                return
            }

        }
        com.lorrenia.ktvlib.utils.AlbumImageLoadUtil.openAddSongPage(context)
    }


    /**
     * 显示删除全部的确认提示
     */
    private fun showDeleteAllConfirm() {
        if(!checkActionInterval()){
            return
        }
        // Only the confirm button calls deleteAll; the cancel handler does nothing, and the dialog
        // is shown only if showConfirm returns one.
        DialogUtils.showConfirm(context, "",
                                          R.string.R4.res2String(),
                                          R.string.s5.res2String(),
                { _, _ -> presenter.deleteAll() }, R.string.r5.res2String(), { _, _ -> }, null)?.show()
    }

    /**
     * 调整音量大小
     */
    private fun changeVolume(value: Int) {
        // The throttle is used before the bounds check, so pressing plus at 100 still starts the
        // one-second wait even though nothing is sent.
        if(!checkActionInterval()){
            return
        }
        val curVolume = volumeProgress()
        if (value > 0) {
            if (curVolume == 100) {
                return
            }
        } else if (curVolume == 0) {
            return
        }
        // Steps are clamped to 0 to 100, so from 95 a plus press gives 105, which becomes 100;
        // from 5 a minus press gives -5, which becomes 0. The bar is updated here first because
        // the presenter is not relied on to echo the value back.
        val progress = (curVolume + value).coerceIn(0, 100)

        vVolumeSeekBar.progress = progress
        presenter.setVolume(progress)
    }

    private fun volumeProgress(): Int = vVolumeSeekBar.progress

    /**
     * 控制快速重复点击
     */
    private fun checkActionInterval(): Boolean{
        val curTime = System.currentTimeMillis()
        // Example: an accepted action at 5000 ms stores 5000; a tap at 5600 is rejected (600 <
        // 1000) and shows a toast; a tap at 6000 passes (1000 is not < 1000) and stores 6000. One
        // timer covers every guarded action, so a volume tap also blocks a play tap made right
        // after it.
        if (curTime - lastActionTime < 1000) {
            R.string.e5.showShortRes()
            return false
        }
        lastActionTime = curTime
        return true
    }

    /**
     * 暂停当前的歌
     */
    private fun pauseCurrentSong() {
        // The empty check comes before the throttle, so taps on an empty list show their own hint
        // and do not use up the interval.
        if (isEmpty()) {
            R.string.b5.showShortRes()
            return
        }
        if(!checkActionInterval()){
            return
        }

        // Passes the song with status 2 to presenter.playSong. When no song has status 2, nothing
        // is sent.
        val song = getPlayingSong()
        song?.let {
            presenter.playSong(song)
        }
    }

    /**
     * 播放暂停中的歌
     *
     * 如果没有暂停中的歌, 播放第一首
     */
    private fun playNextUnplayed() {
        if (isEmpty()) {
            R.string.b5.showShortRes()
            return
        }
        if(!checkActionInterval()){
            return
        }
        // Prefers the first song with status 3, which the list treats as paused. Otherwise it
        // falls back to the first item, and only if that item is a song.
        legoAdapter.items.find { song -> song is com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo && song.status == 3 }?.also {
            presenter.playSongNow(it as com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo)
        } ?: let {
            // 如果没有暂停中的歌, 播放第一首
            (legoAdapter.items.getOrNull(0) as? com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo)?.also {
                presenter.playSongNow(it)
            }
        }
    }

    /**
     * 获取集合中的当前正在播放的歌
     */
    private fun getPlayingSong(): com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo? {
        // Returns the first song in list order with status 2; onSongOperation keeps at most one
        // song in status 2 or 3 when changes arrive through it.
        return findSongByStatus(2)
    }

    /**
     * 切换音量控制布局的显隐
     */
    private fun toggleVolumeLayout() {
        if (isEmpty()) {
            R.string.b5.showShortRes()
            return
        }
        // Non-managers get no feedback here, unlike switchPlayMode, which shows a toast.
        if (!presenter.hasManagePrivilege()) {
            return
        }
        if (vVolumeLayout.visibility == View.VISIBLE) {
            hideVolumeLayout()
        } else {
            showVolumeLayout()
        }
    }

    /**
     * 隐藏音量控制布局
     */
    private fun hideVolumeLayout() {
        vVolumeLayout.visibility = View.GONE
        vVolumeLayout.startAnimation(exitAnimation)
        // The full-screen click layer is hidden with the panel; while visible it catches taps
        // outside the panel and closes it.
        vVolumeClickLayout.visibility = View.GONE
    }

    /**
     * 播放下一首
     */
    private fun playAll() {
        if (isEmpty()) {
            R.string.b5.showShortRes()
            return
        }
        if(!checkActionInterval()){
            return
        }
        // The menu button named "next" is wired to this method, which asks the presenter for the
        // next song and does nothing locally.
        presenter.playNext()
    }

    /**
     * 订阅事件
     */
    private fun subscribeEvents() {
        // Each subscription is moved to the main thread because the handlers touch views or the
        // presenter. A song added elsewhere is passed to the presenter instead of being inserted
        // into the list directly.
        addDisposable(RxBus.getDefault().toObservable(SongAddEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
            addSongToList(it.song)
        })
        addDisposable(RxBus.getDefault().toObservable(RoomRelationEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
            presenter.updateRoles(it.bean)
        })
        addDisposable(RxBus.getDefault().toObservable(FinishEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
            activity?.finish()
        })
    }

    /**
     * 获取界面所需要的数据
     */
    private fun loadData() {
        presenter.refreshPlaylist()
    }

    /**
     * 显示音量控制布局
     */
    private fun showVolumeLayout() {
        vVolumeLayout.visibility = View.VISIBLE
        vVolumeLayout.startAnimation(enterAnimation)
        vVolumeClickLayout.visibility = View.VISIBLE
    }

    /**
     * 显示/隐藏 添加歌曲入口
     * @param isManager 是否是管理员
     */
    private fun setAddSongVisible(isManager: Boolean) {
        if (isManager) {
            vDeleteAll.visibility = View.VISIBLE
            vBottomMenuLayout.visibility = View.VISIBLE
        } else {
            vDeleteAll.visibility = View.GONE
            vBottomMenuLayout.visibility = View.GONE
            // Losing manager rights also closes the volume panel, because its controls act on the
            // shared player.
            hideVolumeLayout()
        }
    }

    /**
     * 按条件查找歌曲
     *
     * @param statusList 查找的条件
     */
    private fun findSongByStatus(vararg statusList: Int): com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo? {
        // The vararg allows several statuses at once; for example findSongByStatus(2, 3) returns
        // the first song that is either playing or paused, in list order.
        return legoAdapter.items.find { song -> song is com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo && statusList.contains(song.status) } as? com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo?
    }

    /**
     * 歌曲状态的点击事件
     */
    override fun onSongClick(bean: com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo) {
        // The throttle is used before the status and privilege checks, so even ignored clicks on
        // the playing song start the one-second wait.
        if(!checkActionInterval()){
            return
        }
        // 当前正在播放的歌，忽略点击事件
        if (bean.status == 2) {
            return
        }
        // 普通用户弹出提示
        if (!isManager()) {
            R.string.i5.showShortRes()
            return
        }
        presenter.playSongNow(bean)
    }

    /**
     * 删除歌曲
     */
    override fun onDeleteSong(bean: com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo) {
        if(!checkActionInterval()){
            return
        }
        // Deletion happens only after confirmation; the list is updated later through removeSong,
        // not here.
        DialogUtils.showConfirm(context, "",
                                          R.string.S4.res2String(),
                                          R.string.s5.res2String(),
                { _, _ -> presenter.deleteSong(bean) }, R.string.r5.res2String(), { _, _ -> }, null)?.show()
    }

    /**
     * 歌曲置顶
     */
    override fun onTopSong(bean: com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo) {
        if(!checkActionInterval()){
            return
        }
        // Only songs in status 1, the initial state set by onSongOperation, can be moved to the
        // top; songs that are playing or paused are ignored silently.
        if (bean.status != 1) {
            return
        }
        presenter.moveSongToTop(bean)
    }

    override fun createPresenter(): com.lorrenia.ktvlib.presenter.KtvMultiPlayerPresenter {
        return com.lorrenia.ktvlib.presenter.KtvMultiPlayerPresenter()
    }

    /*--------------------实现 KtvPlayerView 的方法-------------------- start  */

    override fun onListLoaded(res: KTVMultiPlayerGetListRes) {
        vContentContainer.showContentState()
        // Replaces the adapter's items with the loaded songs, and assigning the adapter again
        // forces the RecyclerView to rebind every row.
        legoAdapter.u(res.songList?.toList<Any>())
        recyclerView.adapter = legoAdapter
        playerInfo = res.playerInfo
        // Mode, count and volume are updated only when the response has player info, so a response
        // without it leaves the old mode and count showing.
        playerInfo?.let { playerInfo ->
            // 刷新播放模式
            showPlayerMode(playerInfo.mode)
            // 更新歌曲数量
            updateSongCount(res.songList?.size ?: 0)
            // 刷新音量
            setVolumeProgress(playerInfo.volume)
        }
    }

    override fun onSongOperation(opSong: com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo, status: Int) {
        when (status) {
            2 -> {
                // 获取上一首歌(正在播放或暂停)
                val oldSong = findSongByStatus(2, 3)
                if (oldSong != null && oldSong.playId != opSong.playId) {
                    // 把旧的歌恢复到初始状态
                    oldSong.status = 1
                    updateSongStatus(oldSong, 1)
                }
                // 设置为新的歌为播放状态
                opSong.status = 2
                updateSongStatus(opSong, 2)

                // Statuses other than 2 and 3 are ignored, and for those the play and pause
                // buttons are left as they are.
                updatePlayPauseButtonVisibility(true)
            }
            3 -> {
                // 暂停歌曲
                opSong.status = 3
                updateSongStatus(opSong, 3)

                updatePlayPauseButtonVisibility(false)
            }
        }
    }

    override fun setEditable(isCanAddSong: Boolean) {
        setAddSongVisible(isCanAddSong)
        // Rebinds every row after an edit-rights change, because rows are not told about the
        // change one by one.
        legoAdapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val permissions = AudioPermissionViewModel.getRecordAudioPermissions()
        // Registers a permission helper with the shared view model on attach, so openAddSongPage
        // can ask whether the permission view is ready; if the locator throws, this is skipped.
        getViewModel()?.setPermissionView(PermissionHelper(requireActivity(), permissions, getViewModel()))
    }

    private fun getViewModel(): AudioPermissionViewModel? {
        // Any exception from the locator is turned into null, so callers must treat the view model
        // as optional.
        return try {
            ServiceLocator.get(AudioPermissionViewModel::class.java)
        } catch (e: Exception) {
            null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.S1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the adapter must be in place before loadData, so that presenter callbacks
        // such as onListLoaded find a ready list and views.
        bindListeners()
        loadData()
        subscribeEvents()
        // The fragment hears the joined room's messages; onDestroyView stops it.
        KtvRoomManager.getRoomController(AppHolder.currentRoomId).addListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KtvRoomManager.getRoomController(AppHolder.currentRoomId).removeListener(this)
    }

    override fun handleMessage(msg: Message) {
        // Room messages are passed straight to the presenter, which turns them into view
        // callbacks; the other two message hooks do nothing.
        presenter.handleMessage(msg)
    }

    override fun dispatchMessage(msg: Message) { }

    override fun handleMessageAsync(message: Message) { }

    override fun updatePlayPauseButtonVisibility(isPlaying: Boolean) {
        // Only one of play and pause is visible at a time: while playing, the pause button shows;
        // otherwise the play button shows.
        if (isPlaying) {
            vMenuPause.visibility = View.VISIBLE
            vMenuPlay.visibility = View.GONE
        } else {
            vMenuPlay.visibility = View.VISIBLE
            vMenuPause.visibility = View.GONE
        }
    }

    private fun switchPlayMode() {
        if(!presenter.hasManagePrivilege()){
            R.string.c5.showShortRes()
            return
        }
        if(!checkActionInterval()){
            return
        }
        // Example: no player info yet gives mode 1, so 2 is requested; mode 3 wraps to 1. The
        // shown mode is not changed here; it changes only when onModeChanged is called.
        var mode = playerInfo?.mode ?: 1
        // 依次切换到下一个播放模式，超过最后一个时回到第一个
        mode = if(mode + 1 > 3){
            1
        } else {
            mode + 1
        }

        presenter.setMode(mode)
    }

    override fun setVolumeProgress(volumePercent: Int) {
        vVolumeSeekBar.progress = volumePercent
    }

    override fun onModeChanged(mode: Int) {
        // Keeps playerInfo in step so the next switchPlayMode steps on from the new mode. If no
        // list has loaded yet, playerInfo is null and only the display changes.
        playerInfo?.mode = mode
        showPlayerMode(mode)
        updateSongCount(legoAdapter.itemCount)
    }
    /*--------------------实现 KtvPlayerView 的方法 -------------------- end  */

    companion object
}
