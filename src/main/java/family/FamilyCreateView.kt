/*
 * View contract for family creation: loading indicator, separate name and announcement errors, a
 * FamilyTag list, and page exit.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.FamilyTag

/**
 * @Description: 创建家族的View
 */
interface FamilyCreateView : MvpView {

    fun showLoading()
    fun hideLoading()

    fun showNameError(msg: String)
    fun showAnnouncementError(msg: String)

    fun showTags(tags: List<FamilyTag>)

    fun finishPage()
}
