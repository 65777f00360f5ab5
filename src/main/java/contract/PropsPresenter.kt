package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.quasato.lorrenia.capturelib.capture.ui.component.CapturePropsComponent

/** The props dialog's presenter: the props of a business type, and the one picked. */
abstract class PropsPresenter : BasePresenter<PropsView>() {
    override fun getViewClass(): Class<*> = PropsView::class.java

    abstract fun loadProps(selectedId: Int, businessType: Int)

    abstract fun selectProps(props: List<CapturePropsComponent.Model>, selectId: Int)
}
