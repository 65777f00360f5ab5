package com.lorrenia.ktvlib.presenter

import android.content.Intent
import api.ApiServiceHolder
import com.lorrenia.quasato.online.bean.BaseResponseBean
import contract.KtvStageModePresenter
import io.reactivex.Observable
import rx.RxSchedulers

/**
 * The stage mode page's presenter: the room's stage settings from the API (its paths are ones the first commit doesn't
 * name), and the page's switch and full-star target sent back, each answered with what the server kept.
 */
class KtvStageModePresenterImpl : KtvStageModePresenter() {
    private val api get() = ApiServiceHolder.apiService
    var roomId: Long = 0
        private set

    override fun parseIntent(intent: Intent?) {
        roomId = intent?.getLongExtra("roomId", 0L) ?: 0L
    }

    override fun loadData() {
        view?.showLoading()
        addDisposable(api.getStageConfig(roomId).compose(RxSchedulers.ioToMain()).subscribe({ rsp ->
            if (rsp.isSuccess) view?.onStageConfigLoaded(rsp.data) else view?.showError(rsp.errorMsg.orEmpty())
        }, { e -> view?.showError(e.message.orEmpty()) }))
    }

    private fun <T> update(request: Observable<BaseResponseBean<T>>, onDone: (T?) -> Unit, onFailed: () -> Unit = {}) {
        addDisposable(request.compose(RxSchedulers.ioToMain()).subscribe({ rsp ->
            if (rsp.isSuccess) onDone(rsp.data) else {
                onFailed()
                view?.onStageModeError(rsp.dmError, rsp.errorMsg)
            }
        }, { e ->
            onFailed()
            view?.onStageModeError(null, e.message)
        }))
    }

    /** The switch's new state; a refusal puts the switch back. */
    override fun updateStageModeState(isOpen: Boolean) =
        update(api.setStageMode(roomId, isOpen), { view?.onStageModeStateUpdated(true) }, { view?.onStageModeStateUpdated(false) })

    override fun updateTargetStarLight(starlight: Int) =
        update(api.setStageTargetStarLight(roomId, starlight), { view?.onTargetStarLightUpdated(starlight) })
}
