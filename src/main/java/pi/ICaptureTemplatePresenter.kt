package pi

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.quasato.lorrenia.capturelib.capture.ui.component.CaptureTemplateComponent

/** The template dialog's presenter: the templates to show, and the one picked. */
abstract class ICaptureTemplatePresenter : BasePresenter<ICaptureTemplateView>() {
    override fun getViewClass(): Class<*> = ICaptureTemplateView::class.java

    abstract fun loadTemplate(selectedId: Long?)

    abstract fun selectTemplate(templates: List<CaptureTemplateComponent.Model>, id: Long)
}
