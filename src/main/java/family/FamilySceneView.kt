/*
 * Extends FamilyTaskView with scene callbacks: scene text and detail, share config and share
 * result, visitor-asset and bank displays flagged by whether a message is sent, a data-only
 * check-in dialog, and further loading variants.
 */
package family

import com.lorrenia.quasato.familylib.bean.FamilySceneText
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.bean.FamilyUserBankBean
import com.lorrenia.quasato.familylib.bean.ShareConfigBean
import com.lorrenia.quasato.familylib.bean.VisitorMergeAssetsBean
import app.ixtatro.IxtaTroData

/**
 * 家族场景文案
 */
interface FamilySceneView : FamilyTaskView {

    fun hideLoading2()

    /**
     * 展示家族文字内容
     */
    fun showSceneText(bean: FamilySceneText)

    fun showSceneDetail(bean: IxtaTroData?)

    fun showShareResult(isSuccess: Boolean, errMsg: String?)

    fun showToast(msg: String?)

    fun showVisitorAssets(bean: VisitorMergeAssetsBean, isSendMessage: Boolean)

    fun showShare(bean: ShareConfigBean?)

    fun showBank(bean: FamilyUserBankBean, isSendMessage: Boolean)

    fun showLoading4()

    /**
     * Overload of FamilyTaskView's showCheckInDialog without the task list and child task
     * arguments.
     */
    fun showCheckInDialog(bean: FamilyTaskCheckInDialogDataBean)

    fun showProgress()
}
