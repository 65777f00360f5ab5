package chorusconfirm

import com.lorrenia.quasato.core.mvp.MvpView

/** The chorus confirm page (KtvChorusConfirmFragment): the users who asked to join the chorus, then the solo row. */
interface KtvChorusConfirmView : MvpView {
    fun onDataChanged(data: List<Any>)
}
