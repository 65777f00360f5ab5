package pi

import com.lorrenia.quasato.core.mvp.MvpView
import com.quasato.lorrenia.capturelib.capture.ui.component.CaptureTemplateComponent
import templatedb.TemplateDBModel

/** The capture page's template dialog (CaptureTemplateDialogFragment). */
interface ICaptureTemplateView : MvpView {
    /** The templates (null: the ones shown, refreshed), [pos] the picked one's place. */
    fun showTemplates(templateModels: List<CaptureTemplateComponent.Model>?, pos: Int?)

    fun onError(throwable: Throwable)

    /** The picked template, downloaded and unpacked. */
    fun onTemplateChosen(templateDBModel: TemplateDBModel)
}
