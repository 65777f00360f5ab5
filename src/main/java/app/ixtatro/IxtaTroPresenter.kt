/*
 * Fetches wheel data and passes only its data field, which may be null, to IxtaTroView. Errors,
 * failures and completion are ignored, so the view gets no call when the request fails.
 */
package app.ixtatro

import reactive.RxSchedulers
import api.ApiClient
import callback.ResponseCallback

class IxtaTroPresenter : IxtaTroBasePresenter() {

    override fun loadIxtaTro() {
        val call = object : ResponseCallback<BaseResponse<IxtaTroData>>() {
            override fun onSuccess(resp: BaseResponse<IxtaTroData>?) {
                view?.showWheelData(resp?.data)
            }

            override fun onError(code: Int, msg: String?) {
            }

            override fun onFailure(tr: Throwable) {
            }

            override fun onComplete() {
            }
        }
        ApiClient.service.loadIxtaTro()
            .observeOn(RxSchedulers.mainThread())
            .subscribe(call)
        addDisposable2(call.disposable)
    }
}
