package playlistaddsong

import com.lorrenia.quasato.core.mvp.MvpView

/** The add-songs-to-a-playlist screen as its presenter drives it. */
interface PlayListAddSongView : MvpView {
    fun getPageName(): String

    fun setLoadingVisible(isShow: Boolean)
}
