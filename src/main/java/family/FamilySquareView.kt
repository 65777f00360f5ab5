/*
 * View contract for the family square: loading and empty states, toasts, and rendering one
 * FamilySquareBean.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familylib.bean.FamilySquareBean

/**
 * description:显示家族广场Views
 */

interface FamilySquareView : MvpView {

    fun hideLoading()

    fun showToast(message: String)

    fun showEmpty()

    fun showSquare(data: FamilySquareBean)

    fun showLoading()
}
