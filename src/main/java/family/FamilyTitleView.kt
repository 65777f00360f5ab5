/*
 * View contract for changing a title: shows title info and a button menu, loading and empty
 * states, toasts, and page exit.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familylib.bean.FamilyTitleButtonBean
import com.lorrenia.quasato.familylib.bean.FamilyTitleInfoBean

/**
 * description: 管家变更称号界面
 */
interface FamilyTitleView : MvpView {

    /** 显示称号 */
    fun showTitleInfo(bean: FamilyTitleInfoBean)

    /** 显示管家菜单列表 */
    fun showButton(button: FamilyTitleButtonBean)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun finishPage()

    fun showToast(message: String)
}
