package familydata

import api.ApiClientHolder
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.shared.models.bean.TabBean
import io.reactivex.Observable

/**
 * The families of one family square tab, a page at a time: the first page at the tab's URL, each next
 * one at the callback the page before gave. A tab without a URL lists nothing.
 */
class FamilyTabDataSource(private val tab: TabBean?) : PageDataSource<FamilyInfoBean> {
    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<FamilyInfoBean>> {
        val pageUrl = (if (isFirst) tab?.url else url) ?: return Observable.just(PagedResponse())
        return ApiClientHolder.getApiService().getFamilyTabList(pageUrl)
    }
}
