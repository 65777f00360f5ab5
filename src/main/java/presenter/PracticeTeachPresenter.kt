package presenter

import app.AppComponent
import com.lorrenia.quasato.feature.sing.practics.bean.PracticeTeachResp
import com.lorrenia.quasato.feature.sing.practics.component.PracticeTeachRecordItemComponent
import com.lorrenia.quasato.feature.sing.practics.component.PracticeTeachToolComponent
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import contract.PracticeTeachContract
import io.reactivex.Observable

/**
 * Loads the practice teach page from `teach/practice-list` (a guessed path), the next pages from the
 * page's callback: the first page's tools make the tools row, each module's recordings a row each
 * (the module's title on the cover).
 */
class PracticeTeachPresenter : PracticeTeachContract(object : PageDataSource<Any> {
    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any) = load(isFirst, url)
})

private fun load(isFirst: Boolean, url: String?): Observable<PagedResponse<Any>> {
    val api = AppComponent.getWorkConfiguration().apiClient().apiService
    return (if (isFirst || url == null) api.getPracticeTeach() else api.getPracticeTeachMore(url)).map { resp ->
        PagedResponse<Any>().apply {
            items = listOfNotNull(resp.tool?.takeIf { it.isNotEmpty() }?.let { PracticeTeachToolComponent.PracticeTeachToolModel(it) }) +
                resp.module.orEmpty().flatMap { module ->
                    module.recordingList.orEmpty().map { PracticeTeachRecordItemComponent.PracticeTeachRecordItemModel(it, module.title) }
                }
            callback = resp.callback
        }
    }
}
