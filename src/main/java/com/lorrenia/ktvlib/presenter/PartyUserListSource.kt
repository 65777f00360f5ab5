package com.lorrenia.ktvlib.presenter

import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.ktv.bean.PartyUsersResponse
import io.reactivex.Observable

/**
 * A party room's user list a page at a time ([request] with the next page's link, none for the first); each page's
 * notice goes to [onNotice] on the main thread once the page is shown. A failed answer, or one without data, fails with its message.
 */
internal class PartyUserListSource(
    private val request: (String?) -> Observable<PartyUsersResponse>,
    private val onNotice: (String?) -> Unit
) : PageDataSource<Any> {
    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> =
        request(if (isFirst) null else url).map { response ->
            val page = response.data?.takeIf { response.isSuccess } ?: throw IllegalStateException(response.errorMsg ?: "no data")
            val notice = page.notice
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect { onNotice(notice) }
            PagedResponse<Any>().apply {
                items = page.items
                callback = page.callback
            }
        }
}
