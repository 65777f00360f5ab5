/*
 * View contract with two calls: show the home content and hide loading.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * description: 处理是否有家族的Home界面
 */
interface FamilyHomeView : MvpView {
    fun showHome()
    fun hideLoading()
}
