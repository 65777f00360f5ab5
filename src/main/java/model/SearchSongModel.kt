package model

import app.AppComponent
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import io.reactivex.Observable

/** The recorder's song search: the songs that search/songs finds for the keyword (args[0]), one page. */
class SearchSongModel : PageDataSource<Any> {
    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> =
        AppComponent.getInstance().getApiClient().searchSongs(args[0] as String, 1, "", "record")
            .map { bean -> PagedResponse<Any>().apply { items = bean.songs.orEmpty() } }
}
