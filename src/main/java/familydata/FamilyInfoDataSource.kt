package familydata

import api.ApiClientHolder
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import io.reactivex.Observable

/**
 * The families found for a keyword (the family search's list), a page at a time: the first page for
 * the keyword it is given, each next one at the callback the page before gave.
 */
class FamilyInfoDataSource : PageDataSource<FamilyInfoBean> {
    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<FamilyInfoBean>> {
        if (!isFirst) return url?.let { ApiClientHolder.getApiService().getFamilyTabList(it) } ?: Observable.just(PagedResponse())
        return ApiClientHolder.getApiService().searchFamily(args.firstOrNull()?.toString().orEmpty())
    }
}
