package com.lorrenia.quasato.newdetail

import app.core.MelodiApplication
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.user.model.UserModel
import io.reactivex.Observable

/** The users who liked a post ([smId]), a page at a time; [topUserId] is asked to come first. */
class LikesDataSource(private val smId: String, private val topUserId: String?) : PageDataSource<UserModel> {
    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<UserModel>> {
        val api = MelodiApplication.getComponent().getApiClient().getApiService()
        return if (isFirst) api.getContentLikesList(smId, topUserId) else api.getContentLikesListMore(url)
    }
}
