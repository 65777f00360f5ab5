/*
 * Serves a post's viewers to the paging code: the first page is asked for by smId, and each later
 * page by the url the previous page carried.
 */
package com.lorrenia.quasato.newdetail

import app.core.MelodiApplication
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.user.model.UserModel
import io.reactivex.Observable

/** The users who played a post ([smId]), a page at a time. */
class ViewersDataSource(private val smId: String) : PageDataSource<UserModel> {
    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<UserModel>> {
        val api = MelodiApplication.getComponent().getApiClient().getApiService()
        return if (isFirst) api.getContentViewerList(smId) else api.getContentViewerListMore(url)
    }
}
