package o10

import com.lorrenia.livelib.bean.LivePkPunishPropsBean
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.props.model.Props

/** The PK punish sheet: its presenter loads the punish stickers (kept props first, then the server's panel). */
interface LivePkPunishContract {

    interface View : MvpView {
        /** The server's punish panel: props, instructions, other ways, the stickers the anchors chose. */
        fun showPunishProps(data: LivePkPunishPropsBean)

        /** The props kept from the last panel, shown before the server answers. */
        fun showProps(props: List<Props>?)

        fun showError(message: String?)
    }

    abstract class Presenter : BasePresenter<View>() {
        override fun getViewClass(): Class<*> = View::class.java

        abstract fun onPkStart(pkId: String)
    }
}
