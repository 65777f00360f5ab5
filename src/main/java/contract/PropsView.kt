package contract

import com.lorrenia.quasato.core.mvp.MvpView
import com.quasato.lorrenia.capturelib.capture.ui.component.CapturePropsComponent

/** The capture page's props dialog (CapturePropsDialogFragment). */
interface PropsView : MvpView {
    /** The props, [selectPos] the picked one's place (null: keep the scroll). */
    fun showProps(data: MutableList<CapturePropsComponent.Model>, selectPos: Int?)

    fun onLoadError(throwable: Throwable)

    /** The picked prop is downloaded: its id, filter type and files. */
    fun onFilterSelected(selectId: Int, filterType: Int, filePath: String?)
}
