/*
 * View callbacks for capture info: a loading flag, plus notices when the info loads or changes.
 */
package app.capture2

import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.lorrenia.quasato.core.mvp.MvpView

interface CaptureInfoView : MvpView {
    fun onCaptureInfoChanged(captureInfo: CaptureInfo)
    fun setLoading(loading: Boolean)
    fun onCaptureInfoLoaded(captureInfo: CaptureInfo)
}
