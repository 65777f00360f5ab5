package propscontract

import com.lorrenia.livelib.props.component.LivePropsComponent
import com.lorrenia.quasato.core.mvp.BasePresenter

/** The live's props dialog's presenter: the live's props, and the one picked. */
abstract class LivePropsPresenter : BasePresenter<LivePropsView>() {
    override fun getViewClass(): Class<*> = LivePropsView::class.java

    abstract fun loadProps(selectedId: Int)

    abstract fun selectProps(props: List<LivePropsComponent.Model>, selectId: Int)
}
