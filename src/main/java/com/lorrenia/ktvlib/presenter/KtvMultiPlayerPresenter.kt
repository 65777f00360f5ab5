/*
 * Runs the multi-player song queue of a KTV room. User actions become requests through AppHolder;
 * success brings a toast, a view update or a playlist refetch, and failure goes to showError.
 * Server pushes and user lists arrive through handleMessage and are routed to handleNotify or
 * checkUserPrivilege. hasPrivilege is the shared edit-permission flag: init seeds it from
 * MultiPlayerManager roles, and checkUserPrivilege and updateRoles change it, calling
 * view.setEditable only when it flips. lastSeqId keeps older notifications from being applied
 * after newer ones.
 */
package com.lorrenia.ktvlib.presenter

import android.os.Looper
import android.os.Message
import app.ktv.view.BaseKtvPresenter
import app.AppHolder
import app.error.RequestException
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.utils.SongTrackerUtils
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.ktv.bean.RoomRelationBean
import com.lorrenia.quasato.online.manager.MultiPlayerManager
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerNotify
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.ktvlib.feature.mutliplayer.bean.req.MultiPlayerAddSongRequest
import com.lorrenia.ktvlib.feature.mutliplayer.bean.req.MultiPlayerPlaySongRequest
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import network.RxSchedulers
import vl0.o_2
import com.lorrenia.quasato.user.UserManager as RxEventBusHolder

/**
 * K歌模块的多人点歌
 */
class KtvMultiPlayerPresenter : BaseKtvPresenter() {
    /**
     * Reads the room extra from the room manager and serves as the initializer of roomExtraLazy.
     */
    private object RoomExtraProvider : () -> RoomExtraBean? {
        override fun invoke(): RoomExtraBean? = AppHolder.getRoomManager().getRoomExtra()
    }

    /**
     * 最近处理的通知序号
     */
    private var lastSeqId: Long = 0

    /**
     * 是否有权限操作点歌
     */
    private var hasPrivilege: Boolean = false

    /**
     * Computed on first access, from whichever thread calls canManage, and then reused, so later
     * changes to the room extra are not seen by this presenter.
     */
    private val roomExtraLazy = lazy(RoomExtraProvider)

    /**
     * True only when the user's roles and the room's manage-role list are both non-empty and share
     * a value; e.g. roles [3, 5] against list [5, 7] gives true, against [4] gives false, and a
     * missing room extra gives false.
     */
    private fun canManage(roles: List<Int>?): Boolean {
        if (roles != null && roles.isNotEmpty()) {
            val list = getRoomExtra()?.canManageMultiPlayerRoleList ?: return false
            if (list.isNotEmpty()) {
                return list.toList().intersect(roles).isNotEmpty()
            }
        }
        return false
    }

    /**
     * The toast appears only with debug logging enabled and on the main thread; calls from other
     * threads are dropped.
     */
    private fun logDebug(message: String) {
        if (AppPrefs.isDebugLogEnabled() && Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtils.showShort("debug:$message")
        }

    }

    private fun getRoomExtra(): RoomExtraBean? {
        return roomExtraLazy.value
    }

    /**
     * 处理单首点歌操作
     */
    private fun handleSingleSongOp(notify: MultiPlayerNotify) {
        // Non-empty with size at most 1 means exactly one entry, and only then is the view told;
        // the playlist is refetched in every case, including a null or longer list.
        val song = notify.multiPlayerOpSongList
        if (song?.isEmpty() == false && song.size <= 1) {
            song.getOrNull(0)?.let { view?.onSongOperation(it, it.status) }
        }
        refreshPlaylist()
    }


    /**
     * 处理通知
     */
    private fun handleNotify(notify: MultiPlayerNotify) {
        // A notify without status is ignored entirely and does not advance lastSeqId.
        val status = notify.multiPlayerStatus ?: return
        val seqId = status.seqId

        // 丢弃过期的通知
        if (seqId < lastSeqId) {
            // Only strictly older seqIds are dropped: with lastSeqId 10, seqId 9 is discarded
            // while 10 is handled again.
            return
        }

        val playingSong = status.playerInfo?.playingSong
        // Recorded before dispatch, so types that fall to the else branch still move the watermark
        // forward.
        lastSeqId = seqId
        when (notify.multiPlayerNotifyType) {
            0,
            2,
            -> {
                refreshPlaylist()
            }
            1,
            -> {
                handleSingleSongOp(notify)
            }
            3,
            4,
            -> {
                // 有正在播放的歌曲时直接更新其状态，否则刷新列表
                if (playingSong != null) {
                    view?.onSongOperation(playingSong, playingSong.status)
                } else {
                    refreshPlaylist()
                }
            }
            5 -> {
                // Types 5 and 6 do nothing when playerInfo is missing.
                status.playerInfo?.let { view?.setVolumeProgress(it.volume) }
            }
            6 -> {
                status.playerInfo?.let { view?.onModeChanged(it.mode) }
            }
            7 -> {
                refreshPlaylist()
                // The toast uses the first op song's name and is skipped when the list, entry or
                // name is missing or empty.
                val songName = notify.multiPlayerOpSongList?.getOrNull(0)?.songName
                // 有歌曲名时作提示
                if (!songName.isNullOrEmpty()) {
                    ToastUtils.showShort(ResourceUtils.getFormattedString(R.string.h5, songName))
                }
            }
            else -> {
                // 其他类型不处理
            }
        }
    }

    /**
     * 检查用户权限
     */
    private fun checkUserPrivilege(users: List<UserInfo>?) {
        // A null or empty list leaves hasPrivilege unchanged.
        if (users.isNullOrEmpty()) {
            return
        }

        // The lookup runs on the io scheduler and the result is applied on the main thread; a
        // missing or non-numeric user id completes without a value, so nothing changes.
        addDisposable(o_2.create<Boolean> {
            val userId = RxEventBusHolder.getUserId()?.toLongOrNull()
            if (userId == null) {
                it.onComplete()
                return@create
            }

            val user = users.find { it.uid == userId }
            if (user != null) {
                it.onNext(canManage(user.roles))
            } else {
                // A user absent from the list is treated as having no manage right.
                it.onNext(false)
            }
            it.onComplete()
        }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { manage ->
                    if (manage != hasPrivilege) {
                        // The view is told only when the flag flips, the same rule updateRoles
                        // follows.
                        hasPrivilege = manage
                        view?.setEditable(manage)
                    }
                })
    }

    /**
     * 显示错误信息
     */
    private fun showError(error: Throwable, fallbackMessage: String?) {
        // Errors that are not RequestException produce no toast; each listed error code maps to
        // its own string resource.
        if ((error is RequestException)) {
            when (error.errCode) {
                102340 -> {
                    ToastUtils.showShortRes(R.string.c5)
                }
                102341 -> {
                    ToastUtils.showShortRes(R.string.f5)
                }
                102342 -> {
                    ToastUtils.showShortRes(R.string.P4)
                }
                102343 -> {
                    ToastUtils.showShortRes(R.string.k5)
                }
                102344 -> {
                    ToastUtils.showShortRes(R.string.t5)
                }
                102345 -> {
                    ToastUtils.showShortRes(R.string.O4)
                }
                else -> {
                    if (NotifyUtils.getErrorMessage(error.errCode, fallbackMessage ?: "").isNotEmpty()) {
                        ToastUtils.showShort(fallbackMessage)
                    }
                }
            }
        }
    }

    /**
     * Success with playNext toasts and refetches the list; success for a chosen playId only
     * toasts, and any failure shows the error and refetches.
     */
    private fun sendPlaySongRequest(param: MultiPlayerPlaySongRequest) {
        addDisposable(AppHolder.playSongRequest(param)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (param.playNext) {
                    ToastUtils.showShortRes(R.string.u5)
                    refreshPlaylist()
                } else {
                    ToastUtils.showShortRes(R.string.j5)
                }
            }, {
                showError(it, ResourceUtils.getString(R.string.d5))
                refreshPlaylist()
            }))
    }

    override fun addSong(songBean: SongList.Song) {
        val param = MultiPlayerAddSongRequest()
        // A missing or non-numeric song id returns before any request is sent.
        param.songId = songBean.id?.toLongOrNull() ?: return
        param.duration = songBean.duration.toInt()
        param.songName = songBean.title
        param.songArtist = songBean.artist

        addDisposable(AppHolder.addSong(param)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                logDebug("添加成功")
                // Tracking runs only after the server accepts the add.
                SongTrackerUtils.trackAddSong(songBean)
                refreshPlaylist()
            }, {
                showError(it, ResourceUtils.getString(R.string.d5))
            }))
    }

    override fun setMode(mode: Int) {
        addDisposable(AppHolder.setMode(mode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // The view's mode changes only after the server accepts it; on failure the view is
                // left as it was.
                view?.onModeChanged(mode)
                logDebug("修改模式成功$mode")
            }, {
                showError(it, ResourceUtils.getString(R.string.d5))
            }))
    }

    override fun setVolume(value: Int) {
        addDisposable(AppHolder.setVolume(value)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // On success only the debug log runs; the view is not updated here.
                logDebug("修改音量成功$value")
            }, {
                showError(it, ResourceUtils.getString(R.string.d5))
            }))
    }

    override fun deleteAll() {
        addDisposable(AppHolder.deleteAll(0, true)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                logDebug("删除全部成功")
                // The empty state is shown directly, without refetching the playlist.
                view?.showEmptyState()
            }, {
                showError(it, ResourceUtils.getString(R.string.d5))
            }))
    }

    override fun deleteSong(info: MultiPlayerSongInfo) {
        addDisposable(AppHolder.deleteSong(info.playId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                logDebug("删除成功")
                refreshPlaylist()
            }, {
                showError(it, ResourceUtils.getString(R.string.d5))
            }))
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            700103 -> {
                // 检查是否有权限
                val users = msg.obj as? List<UserInfo>
                // A null or non-List obj is ignored.
                if (users != null) {
                    checkUserPrivilege(users)
                }
            }

            900405 -> {
                // 点歌相关的消息
                val status = msg.obj as? MultiPlayerNotify
                // A null obj or one of another type is ignored.
                if (status != null) {
                    handleNotify(status)
                }
            }
        }
    }

    override fun hasManagePrivilege(): Boolean {
        return hasPrivilege
    }

    override fun refreshPlaylist() {
        // Loading is shown first; success gives the view either the list or the empty state, and
        // failure gives it an error message.
        view?.showLoading()
        addDisposable(AppHolder.playlist()
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                val playlist = it.songList
                if (playlist?.isNotEmpty() == true) {
                    // 更新ui
                    view?.onListLoaded(it)

                    // 更新播放状态
                    val status = it.playerInfo?.playingSong?.status ?: 1
                    view?.updatePlayPauseButtonVisibility(status == 2)
                } else {
                    // 列表为空
                    view?.showEmptyState()
                    view?.updatePlayPauseButtonVisibility(false)
                }
            }, {
                view?.showError(ResourceUtils.getString(com.lorrenia.common.R.string.L))
            }))
    }


    override fun updateRoles(bean: RoomRelationBean) {
        // 检查是否有权限
        val manage = canManage(bean.roles)
        if (manage == hasPrivilege) return
        hasPrivilege = manage
        view?.setEditable(manage)
    }

    override fun playSong(bean: MultiPlayerSongInfo) {
        // The view is moved to status 3 before the request; a failure refetches so the view is
        // rebuilt from the server list.
        view?.onSongOperation(bean, 3)
        addDisposable(AppHolder.playSong(bean.playId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                ToastUtils.showShortRes(R.string.g5)
            }, {
                showError(it, ResourceUtils.getString(R.string.d5))
                refreshPlaylist()
            }))
    }

    override fun playNext() {
        // Only playNext is set, so no playId is sent.
        val param = MultiPlayerPlaySongRequest()
        param.playNext = true
        sendPlaySongRequest(param)
    }

    override fun playSongNow(bean: MultiPlayerSongInfo) {
        // The view shows status 2 ahead of the request, and sendPlaySongRequest refetches on
        // failure.
        view?.onSongOperation(bean, 2)
        val param = MultiPlayerPlaySongRequest()
        param.playId = bean.playId
        sendPlaySongRequest(param)
    }


    override fun moveSongToTop(bean: MultiPlayerSongInfo) {
        addDisposable(AppHolder.moveSongToTop(bean.playId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // The list is refetched only on success; a failure just shows the error.
                ToastUtils.showShortRes(R.string.o5)
                refreshPlaylist()
            }, {
                showError(it, ResourceUtils.getString(R.string.d5))
            }))
    }


    /**
     * Runs after the property initializers above it, so roomExtraLazy exists when canManage reads
     * it; a missing or non-numeric user id leaves hasPrivilege false.
     */
    init {
        // 获取用户所有权限
        val userId = RxEventBusHolder.getUserId()?.toLongOrNull()
        if (userId != null) {
            val roles = MultiPlayerManager.getRoles(userId)

            hasPrivilege = canManage(roles)
        }
    }
}
