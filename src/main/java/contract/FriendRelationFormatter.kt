package contract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.quasato.app.model.GetUserSongResponse

/** The KTV room's lyric part picker (`KtvSelectLyricPartFragment`, under the name it imports) as its presenter sees it. */
interface FriendRelationFormatter : MvpView {
    fun onUserSongLoaded(mediaBean: SMMediaBean, userSongResponse: GetUserSongResponse)

    /** The song [songId]'s files are [progress] per cent downloaded. */
    fun onDownloadProgress(songId: String?, progress: Int)

    fun showError(errMsg: String?)

    /** The song loaded by `loadUserSong` ([resultCode] 0, [resultData] its data) or not (null). */
    fun onSongResultReceived(resultCode: Int, resultData: GetUserSongResponse?)
}
