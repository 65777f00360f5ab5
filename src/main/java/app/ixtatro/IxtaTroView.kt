/*
 * Single callback that receives loaded wheel data, null when the response carries none.
 */
package app.ixtatro

import com.lorrenia.quasato.core.mvp.MvpView

interface IxtaTroView : MvpView {
    fun showWheelData(guideData: IxtaTroData?)
}
