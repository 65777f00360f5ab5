package youtubecontract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.youtube.model.YoutubeSyncDetail

/** The YouTube sync page, as its presenter drives it. */
interface YoutubePublishView : MvpView {
    fun showLoading()

    fun hideLoading()

    /** The sync was accepted: its progress page opens. */
    fun showSyncDetail(model: YoutubeSyncDetail)

    fun showPastedLink(pasteStr: String)

    fun showSong(songBean: SongBean)

    fun showError(error: String)

    /** [state]: a link and a song are there; [canClick]: a link is there. */
    fun updateNextButton(state: Boolean, canClick: Boolean)
}
