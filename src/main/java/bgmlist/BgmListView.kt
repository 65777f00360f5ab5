package bgmlist

import app.bgm.song.BgmSongAdapter.BgmSongModel
import com.lorrenia.quasato.general.base.PageView

/** A music list page: the list, and the state of the row whose music is previewed. */
interface BgmListView : PageView {
    fun onItemLoading(item: BgmSongModel?)

    fun onItemPlayStart(item: BgmSongModel?, loadingTime: Long)

    fun onItemPlaying(item: BgmSongModel?)

    fun onItemStopped(item: BgmSongModel?)
}
