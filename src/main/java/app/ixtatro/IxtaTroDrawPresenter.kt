/*
 * Loads the draw wheel for an IxtaTroDrawView without a category argument and refreshes the view
 * on login. It has the same structure as the wheel loading in AdIxtaTroPresenter.
 */
package app.ixtatro

import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.user.model.LoginEvent
import reactive.EventBus
import reactive.RxSchedulers
import api.ApiClient
import callback.ResponseCallback
import schedulers.AndroidSchedulers

class IxtaTroDrawPresenter : WheelBasePresenter() {

    override fun loadIxtaTro() {
        val call = object : ResponseCallback<BaseResponse<IxtaTroDraw>>() {
            // The full response goes to showWheel. Nothing here dismisses loading on success,
            // because onComplete is empty.
            override fun onSuccess(resp: BaseResponse<IxtaTroDraw>) {
                view?.showWheel(resp)
            }

            override fun onError(code: Int, msg: String?) {
                // Server errors toast the message, or the request-failed string when it is null.
                // Network failures toast a fixed network error.
                showShort(msg ?: ResourceUtils.getString(R.string.request_failed))
                view?.dismissLoading()
            }

            override fun onFailure(tr: Throwable) {
                showShortRes(R.string.network_error)
                view?.dismissLoading()
            }

            override fun onComplete() {
            }
        }
        ApiClient.service.drawIxtaTro()
            .observeOn(RxSchedulers.mainThread())
            .subscribe(call)
        addDisposable2(call.disposable)
    }

    override fun attachView(view: IxtaTroDrawView?) {
        super.attachView(view)
        // A new LoginEvent subscription is added on every attachView, and each one calls
        // refreshOnLogin on the main thread.
        addDisposable2(
            EventBus.getDefault().toObservable(LoginEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    this.view?.refreshOnLogin()
                }
        )
    }
}
