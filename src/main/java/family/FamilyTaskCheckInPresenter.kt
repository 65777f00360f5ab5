/*
 * Abstract check-in presenter extending FamilyBasePresenter over FamilyTaskSubView: subclasses
 * load tasks, report whether tasks are enabled, and handle one task with a batch flag and its
 * optional group.
 */
package family

import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.presenter.FamilyBasePresenter

abstract class FamilyTaskCheckInPresenter : FamilyBasePresenter<FamilyTaskSubView>() {
    override fun getViewClass(): Class<FamilySceneView> = FamilySceneView::class.java

    abstract fun loadTasks()
    abstract fun isTaskEnabled(): Boolean
    abstract fun handleTask(type: String, task: FamilyTaskListBean, isBatch: Boolean, group: FamilyTaskBean?)
}
