/*
 * View contract for the control center: loading, error, empty and retry states, a
 * FamilyControlCenterBean, and page exit.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familylib.bean.FamilyControlCenterBean

interface FamilyControlCenterView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun showError(mssage: String)

    fun showEmpty()

    fun showControlCenter(bean: FamilyControlCenterBean)

    fun finishPage()

    fun showRetry()
}
