/*
 * Abstract presenter extending FamilyBasePresenter with FamilySceneView: subclasses load, refresh
 * and clear the scene, report whether it is open, and send to a uid.
 */
package family

import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.presenter.FamilyBasePresenter

/**
 * 家族场景文案
 */
abstract class FamilyScenePresenter : FamilyBasePresenter<FamilySceneView>() {
    override fun getViewClass(): Class<FamilySceneView> = FamilySceneView::class.java

    abstract fun loadScene()
    abstract fun sendMessage(uid: String)
    abstract fun clearScene()
    abstract fun refreshScene()
    abstract fun isSceneOpen(): Boolean
    /**
     * Receives the task entry, a batch flag and the nullable group the task sits in.
     */
    abstract fun completeTask(type: String, task: FamilyTaskListBean, isBatch: Boolean, group: FamilyTaskBean?)
}
