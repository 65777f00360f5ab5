package contract

import com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig

/** The room PK's pager dialog (invite, invited, history) as its presenter sees it. */
interface KtvRoomPkPagerView : com.lorrenia.quasato.core.mvp.MvpView {
    fun showContent()
    fun close()
    fun onPkConfigLoaded(config: KtvRoomPkConfig)
    fun showError(msg: String?)
}
