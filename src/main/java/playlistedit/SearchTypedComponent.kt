package playlistedit

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.playlist.model.PlayListDetailModel

/** The playlist info editing page as its presenter drives it. */
interface SearchTypedComponent : MvpView {
    fun closePage()
    fun showPlayListInfo(playListModel: PlayListDetailModel)
    fun onInfoUpdated(playListModel: PlayListDetailModel)
    fun showMessage(message: String)
    fun showLoading()
    fun hideLoading()
}
