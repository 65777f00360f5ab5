package contract

import app.core.MelodiApplication
import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PageView
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.user.model.BaseUserModel
import io.reactivex.Observable

/** The users suggested for an @-mention, a page at a time; each row is the user as a mention. */
class RecommendUserPresenter : PagePresenter<BaseUserModel, PageView>(
    object : PageDataSource<BaseUserModel> {
        override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<BaseUserModel>> {
            val api = MelodiApplication.getComponent().getApiClient().getApiService()
            return (if (isFirst) api.getAtUserList() else api.loadMoreSearchAtData(url)).map<PagedResponse<BaseUserModel>> { it }
        }
    },
    { user -> AtUserRecordModel(user.userID, user.stageName, null, user.avatar) }
) {
    /** The suggested user shown with this id, or null. */
    fun findRecommendUser(userId: String?): AtUserRecordModel? =
        getViewItems().filterIsInstance<AtUserRecordModel>().find { it.id == userId }
}
