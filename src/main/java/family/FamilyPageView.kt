/*
 * View contract for a family page: toast and message text, an ArrayList of untyped items, loading
 * and empty states.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * description: 家族页面基本数据展示View
 */
interface FamilyPageView : MvpView {

    fun showToast(message: String?)

    fun showMessage(message: String?)

    fun showItems(items: ArrayList<Any>)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()
}
