/*
 * View contract for an intimacy ranking: toasts, a FamilyIntimacyTab, loading and refresh state,
 * and an empty state with error text.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familylib.bean.FamilyIntimacyTab

/**
 * description: 家族亲密度排行榜
 */
interface FamilyIntimacyView : MvpView {

   fun showToast(message : String)

   fun showTab(data : FamilyIntimacyTab)

   fun showLoading()

   fun setRefreshing(isRefreshing: Boolean)

   fun showEmpty(errMsg: String)
}
