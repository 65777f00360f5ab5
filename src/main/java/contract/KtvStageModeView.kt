package contract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.ktv.bean.KtvRoomStageConfig

/** The KTV room's stage mode page, as its presenter ([KtvStageModePresenter]) drives it. */
interface KtvStageModeView : MvpView {
    fun showEmpty(msg: String)
    fun showError(msg: String)
    fun showLoading()
    fun onStageConfigLoaded(config: KtvRoomStageConfig?)
    fun onStageModeError(errorCode: Int?, errorMsg: String?)
    fun onStageModeStateUpdated(isOpen: Boolean)
    fun onTargetStarLightUpdated(starlight: Int?)
}
