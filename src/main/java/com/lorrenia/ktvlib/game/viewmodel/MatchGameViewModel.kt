package com.lorrenia.ktvlib.game.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppHolder
import com.lorrenia.ktvlib.game.bean.response.MatchGameEntryRsp
import com.lorrenia.ktvlib.game.bean.response.MatchGameIntroRsp
import com.lorrenia.ktvlib.game.ui.fragment.MatchGameMatchFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import http.HttpClient
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import rx.RxSchedulers

/**
 * The match game of the party rooms (the one shared instance, from ServiceLocator): the room's entrance to it, its
 * intro, and entering it (the match dialog for the entrance's game). No file of the first commit holds it; written
 * from its callers.
 */
class MatchGameViewModel : ViewModel() {
    private val state = MutableLiveData<ReqStatusBean>()
    private val entry = MutableLiveData<MatchGameEntryRsp?>()
    private val disposables = CompositeDisposable()

    /** The intro's request state; its data on success is the [MatchGameIntroRsp]. */
    fun stateLiveData(): LiveData<ReqStatusBean> = state

    /** The current room's entrance to the match game: null until checked, or when the room shows none. */
    fun getEntryData(): LiveData<MatchGameEntryRsp?> = entry

    /** Loads the intro: loading, then the intro, or a failure with the server's message. */
    fun loadData() {
        state.value = ReqStatusBean(ReqState.LOADING)
        disposables.add(HttpClient.Provider.getOnlineUserTabApi().getMatchGameIntro()
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp ->
                val data = rsp.data
                state.value = if (rsp.dmError != 0 || data == null) {
                    ReqStatusBean(ReqState.FAIL, rsp.dmError, rsp.errorMsg)
                } else {
                    ReqStatusBean(ReqState.SUCCESS, data = data)
                }
            }, {
                state.value = ReqStatusBean(ReqState.FAIL, msg = it.message)
            }))
    }

    /** Asks whether the current room shows the entrance (after 3 s with [delay], so the room's own loads go first). */
    fun checkEntrance(delay: Boolean = false) {
        val roomId = AppHolder.getRoomManager().currentRoomId()
        if (roomId == 0L) return
        disposables.add(Observable.timer(if (delay) 3L else 0L, TimeUnit.SECONDS)
            .flatMap { HttpClient.Provider.getOnlineUserTabApi().getMatchGameEntrance(roomId) }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp ->
                entry.value = rsp.data?.takeIf { rsp.dmError == 0 && it.isShow }
                if (entry.value != null) showIntro.value = true
            }, {}))
    }

    /** Enters the game that the room's entrance leads to: the match dialog over the screen in front. */
    fun enterGame() {
        val game = entry.value ?: return
        val activity = ScreenUtils.getTopActivity() as? FragmentActivity ?: return
        MatchGameMatchFragment.show(activity.supportFragmentManager, game.subRoomMode, game.gameMode)
    }

    /** True when the room's intro should show by itself (the entrance came up). */
    private val showIntro = MutableLiveData<Boolean>()

    fun getShowIntroData(): LiveData<Boolean> = showIntro

    /** The room's messages reach the match game here; none of them concerns it yet. */
    fun handleMessage(msg: android.os.Message) {}

    /** A game of the room is running. */
    fun isInGame(): Boolean = AppHolder.getRoomManager().gameSession != null

    override fun onCleared() {
        disposables.clear()
    }

    private val matchNotify = MutableLiveData<com.lorrenia.ktvlib.game.bean.notify.BaseGameMatchNotify>()

    /** The room's game match notices (mode change, challenge open/close/not started). */
    fun getMatchNotify(): MutableLiveData<com.lorrenia.ktvlib.game.bean.notify.BaseGameMatchNotify> = matchNotify
}
