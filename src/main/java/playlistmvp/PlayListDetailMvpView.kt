/*
 * The detail screen's view, which also takes comment callbacks through CommentParentListener. The
 * presenter pushes the detail model, the like and collect state, and the recordings as tweet
 * containers. It reports the success or failure of set-public and of delete, each through its own
 * call.
 */
package playlistmvp

import com.lorrenia.quasato.core.mvp.MvpView
import commentcontract.CommentParentListener
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.playlist.model.PlayListDetailModel

/** The playlist detail screen as its presenter drives it. */
interface PlayListDetailMvpView : MvpView, CommentParentListener {
    fun showPlayListDetail(playListDetail: PlayListDetailModel)
    fun updateLikeState(playListDetail: PlayListDetailModel)
    fun updateCollectState(isCollect: Boolean)
    fun showLoading()
    fun hideLoading()
    fun showError(message: String)
    fun showRecordings(songTweetBeanList: List<TweetContainerBean>)
    fun onSetPublicSuccess()
    fun onSetPublicFailed()
    fun onDeleteSuccess()
    fun onDeleteFailed()
}
