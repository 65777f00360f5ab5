/*
 * Callbacks the ad wheel presenter uses to show the wheel, a claimed reward, loading state and
 * errors.
 */
package app.ixtatro

import com.lorrenia.quasato.core.mvp.MvpView

interface AdWheelView : MvpView {
    fun refreshOnLogin()

    fun dismissLoading()

    fun showWheel(data: BaseResponse<IxtaTroDraw>?)

    fun showAdReward(data: IxtaTroData?)

    fun showLoading()

    fun onRequestFinished()

    fun onError(code: Int, msg: String?)
}
