/*
 * Fetches the turntable switch setting for the current room and hands it to the view when the
 * response carries data. Each request's disposable is added to compositeDisposable, which stop()
 * acts on; start() does nothing.
 */
package com.lorrenia.ktvlib.presenter

import api.ApiServiceHolder
import callback.ResponseCallback
import app.ktv.view.TurntablePresenter
import app.ktv.view.TurntableView
import app.AppHolder
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.TurntableSwitch
import network.NetworkCall
import network.RxSchedulers

class TurntableSwitchPresenter(val viewer: TurntableView) : TurntablePresenter {

    private val compositeDisposable = zl0.a_2()

    override fun start() {}

    override fun requestTurntableSwitch() {
        // Without a current room no request is made.
        AppHolder.currentRoom().room()?.let {
            val bean: NetworkCall =
                ApiServiceHolder.getApiService().getTurntableSwitch(it.id)
                    .p(RxSchedulers.ioToMain())
                    .L0(object :
                        ResponseCallback<BaseResponseBean<TurntableSwitch>>() {
                        override fun onSuccess(model: BaseResponseBean<TurntableSwitch>) {
                            // Null data leaves the view untouched; errors and failures make no
                            // view call either.
                            model.data?.let { viewer.showTurntableSwitch(it) }
                        }

                        override fun onError(code: Int, message: String?) {
                            "$message($code)"
                        }

                        override fun onFailure(e: Throwable) {
                        }

                        override fun onFinish() {}
                    })
            compositeDisposable.a(bean.disposable)
        }
    }

    override fun stop() {
        compositeDisposable.e()
    }
}
