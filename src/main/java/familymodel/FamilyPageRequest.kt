/*
 * Turns each ranking response into list rows: the request picks a fresh ranking or a follow-up
 * url, map builds the rows, and the response's callback becomes the next call's url.
 */
package familymodel

import api.ApiClientHolder
import com.lorrenia.quasato.familylib.component.AlmeLinTopUserAdapter
import com.lorrenia.quasato.familylib.component.FamilyContributorAdapter
import com.lorrenia.quasato.familylib.component.RankAboutComponent
import com.lorrenia.quasato.familylib.model.AlmeLinTopUserModel
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import io.reactivex.Observable

/**
 * One ranking of a family ([page]: family_ranking_contributor, _star or _gifter), page by page: the
 * first page opens with the top three and the ranking's about entry, then a row a user.
 */
class FamilyPageRequest(private val page: String?, private val familyId: String?) : PageDataSource<Any> {
    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> {
        val api = ApiClientHolder.get()
        // A later page with no url loads the ranking from the start again, but without header
        // rows, which depend on isFirst alone.
        val answer = if (isFirst || url.isNullOrEmpty()) api.getFamilyRanking(page, familyId) else api.getFamilyRankingNext(url)
        return answer.map { bean ->
            val items = mutableListOf<Any>()
            if (isFirst) {
                val top = bean.top.orEmpty()
                // All top users share one row; an empty or null top adds none.
                if (top.isNotEmpty()) {
                    items.add(AlmeLinTopUserAdapter.AlmeLinUserModel().apply {
                        this.items = top.map { AlmeLinTopUserModel().toModel(it) }
                    })
                }
                bean.about?.let { items.add(RankAboutComponent.RankAboutModel(it)) }
            }
            // Example: a first page with three top users, an about entry and twenty users gives 22
            // rows.
            bean.items.orEmpty().forEach { items.add(FamilyContributorAdapter.ContributorModel().toModel(it)) }
            PagedResponse<Any>().apply {
                this.items = items
                // Passed back as url on the next loadData call.
                callback = bean.callback
            }
        }
    }
}
