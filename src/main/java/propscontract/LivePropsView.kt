package propscontract

import com.lorrenia.livelib.props.component.LivePropsComponent
import com.lorrenia.quasato.core.mvp.MvpView

/** The live's props dialog (LivePropsDialogFragment). */
interface LivePropsView : MvpView {
    /** The props, [selectPos] the picked one's place (null: keep the scroll). */
    fun showProps(data: MutableList<LivePropsComponent.Model>, selectPos: Int?)

    fun showError(throwable: Throwable)

    /** The picked prop is downloaded: its id, place in the list and name. */
    fun onPropsSelected(propsId: Int, position: Int, name: String?)
}
