/*
 * The presenter calls showLoading first, then showError, showEmpty or showRankList, and enables
 * refresh only while a next-page link remains.
 */
package giftrank

import com.lorrenia.live.model.StarModel
import com.lorrenia.quasato.core.mvp.MvpView

/** The gift rank page (ProfileGiftRankActivity) as its presenter drives it. */
interface GiftRankView : MvpView {
    fun setTitle4(src: String)
    fun showLoading()
    fun showError()
    fun hideLoading()
    fun showEmpty()
    fun showRankList(list: MutableList<StarModel?>?)
    fun setRefreshEnabled(enabled: Boolean)
    /**
     * Position is the presenter's list.indexOf(model), so it is -1 if that row is gone.
     */
    fun refreshItem(position: Int)
    fun showUnfollowDialog(starModel: StarModel)
    fun showAlertDialog(title: String?, message: String?)
    fun showGuideButton()
}
