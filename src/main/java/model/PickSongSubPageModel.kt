package model

import app.core.MelodiApplication
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import io.reactivex.Observable

/**
 * One tab of the recorder's song picker: the songs at the tab's [url], a page at a time (the next page at the callback the
 * last one gave). [tabKey] names the tab.
 */
class PickSongSubPageModel(private val url: String?, val tabKey: String?) : PageDataSource<Any> {
    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> =
        MelodiApplication.getComponent().getApiClient().getApiService().SongMore(if (isFirst) this.url else url)
            .map { page -> PagedResponse<Any>().apply { items = page.song_list; callback = page.callback } }
}
