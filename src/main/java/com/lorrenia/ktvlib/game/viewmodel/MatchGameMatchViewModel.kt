package com.lorrenia.ktvlib.game.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.ktvlib.game.bean.MatchGameMatchResult
import http.HttpClient
import io.reactivex.disposables.CompositeDisposable
import rx.RxSchedulers

/**
 * The match dialog's matching: asks the server for a room of the game and gives the answer (its status, the server's
 * code, 0 when matched; -1 when the request failed). No file of the first commit holds it; written from the dialog's calls.
 */
class MatchGameMatchViewModel : ViewModel() {
    private val result = MutableLiveData<MatchGameMatchResult?>()
    private val disposables = CompositeDisposable()

    fun resultLiveData(): LiveData<MatchGameMatchResult?> = result

    fun startMatch(subRoomMode: Int, gameMode: Int) {
        disposables.add(HttpClient.Provider.getOnlineUserTabApi().matchGame(subRoomMode, gameMode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ rsp ->
                result.value = MatchGameMatchResult(rsp.dmError, rsp.data)
            }, {
                result.value = MatchGameMatchResult(-1, null)
            }))
    }

    /** Drops a match still asked for and the last answer. */
    fun reset() {
        disposables.clear()
        result.value = null
    }

    override fun onCleared() {
        disposables.clear()
    }
}
