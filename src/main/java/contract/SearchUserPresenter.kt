package contract

import app.core.MelodiApplication
import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PageView
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.user.model.BaseUserModel
import io.reactivex.Observable

/**
 * The followed users whose stage name matches the keyword, for an @-mention, a page at a time.
 * Each row is the user as a mention, with the keyword to highlight in its name.
 */
class SearchUserPresenter : PagePresenter<BaseUserModel, PageView>(
    object : PageDataSource<BaseUserModel> {
        override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<BaseUserModel>> {
            val api = MelodiApplication.getComponent().getApiClient().getApiService()
            return (if (isFirst) api.searchAtUser(args.getOrNull(0) as? String) else api.loadMoreSearchAtData(url))
                .map<PagedResponse<BaseUserModel>> { it }
        }
    },
    { user -> AtUserRecordModel(user.userID, user.stageName, searchKeyword.value, user.avatar) }
) {
    /**
     * Loads [keyword]'s results: the first page when [refresh] or [restart] is set, else the page
     * after the last one loaded ([page] is the page the screen asks for).
     */
    fun loadSearchResult(refresh: Boolean, keyword: String, restart: Boolean, page: Int) {
        loadData(refresh || restart || page <= 1, keyword)
    }

    fun findSearchUser(userId: String?): AtUserRecordModel? =
        getViewItems().filterIsInstance<AtUserRecordModel>().find { it.id == userId }

    /** Drops the loaded users, so the next search starts from an empty list. */
    fun clearData() {
        getSourceItems().clear()
        getViewItems().clear()
    }

    /** The keyword being searched, which the rows highlight. */
    class Keyword {
        @Volatile
        var value: String = ""
            private set

        fun update(keyword: String) {
            value = keyword
        }
    }

    companion object {
        @JvmField
        val searchKeyword = Keyword()
    }
}
