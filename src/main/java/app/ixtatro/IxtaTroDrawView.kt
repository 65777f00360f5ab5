/*
 * Callbacks the draw presenter uses for login refresh, loading dismissal and wheel data.
 */
package app.ixtatro

import com.lorrenia.quasato.core.mvp.MvpView

interface IxtaTroDrawView : MvpView {
    fun refreshOnLogin()

    fun dismissLoading()

    fun showWheel(data: BaseResponse<IxtaTroDraw>?)
}
