package contract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.sing.bean.CollabTabBean

/** The collab page of the sing library: its tabs, or why they could not be shown. */
interface SingCollabView : MvpView {
    fun onTabsLoaded(model: CollabTabBean)

    fun onShowEmpty()

    fun onShowError(str: String)

    fun onShowLoading()

    fun onShowWarningMessage(str: String)
}
