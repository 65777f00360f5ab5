package songpresenter

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.user.UserManager
import songlist.SongListPresenter
import uh0.ButtonKeyOrBuilder

/** The user's own songs (the songs sung before), a page at a time. */
class MySongPresenter(view: ButtonKeyOrBuilder<SongList.Song>) : SongListPresenter(view) {
    override fun firstPage(api: ApiService) = api.mySongs2(UserManager.getUserId())
}
