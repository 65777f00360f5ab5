package app.family2

import api.ApiClient
import com.lorrenia.quasato.familyinterface.bean.FamilyDailyBean
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.trend.subpage.FamilyDailyView
import io.reactivex.Observable

/**
 * The family's daily reports, page by page: the first page is asked by the family's id, each next
 * one by the link the page before gave.
 */
class FamilyDailyPresenter(familyId: String?) :
    PagePresenter<FamilyDailyBean, FamilyDailyView>(FamilyDailySource(familyId), { it }, null) {

    private class FamilyDailySource(private val familyId: String?) : PageDataSource<FamilyDailyBean> {
        override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<FamilyDailyBean>> {
            val api = ApiClient.get().getApiService()
            return if (isFirst || url.isNullOrEmpty()) api.getFamilyDaily(familyId) else api.getFamilyDailyNext(url)
        }
    }
}
