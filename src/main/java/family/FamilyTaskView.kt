/*
 * View contract for task screens: loading and empty states, a list of FamilyTaskBaseBean items,
 * opening a URL, and the check-in dialog and success callbacks.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familylib.bean.FamilyTaskBaseBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean

interface FamilyTaskView : MvpView {

    fun showLoading()

    /** The dialog data comes with the task and its group; showCheckInSuccess takes the same three. */
    fun showCheckInDialog(bean: FamilyTaskCheckInDialogDataBean, taskList: FamilyTaskListBean, childTask: FamilyTaskBean?)

    fun showTasks(tasks: List<FamilyTaskBaseBean>)

    /**
     * FamilyDeepLinkPresenter calls this with the returned jumpUrl, which may be null.
     */
    fun openUrl(url: String?)

    fun hideLoading()

    fun showEmpty()

    fun showCheckInSuccess(bean: FamilyTaskCheckInDialogDataBean, taskList: FamilyTaskListBean, childTask: FamilyTaskBean?)
}
