package songpresenter

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.user.UserManager
import songlist.SongListPresenter
import uh0.ButtonKeyOrBuilder

/** The songs the user collected, a page at a time. */
class FavoriteSongsPresenter(view: ButtonKeyOrBuilder<SongList.Song>) : SongListPresenter(view) {
    override fun firstPage(api: ApiService) = api.collectedSongs(UserManager.getUserId())
}
