/*
 * View contract for a title announcement page: shows a FamilyTitleAnnouncementBean, toasts, error
 * text, loading state, and page exit.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familylib.bean.FamilyTitleAnnouncementBean

/**
 * description: 家族称号公告
 */
interface FamilyTitleAnnouncementView : MvpView {

    /** 显示公告 */
    fun showAnnouncement(bean: FamilyTitleAnnouncementBean)

    fun showToast(message: String)

    /** 显示提交失败的错误信息 */
    fun showError(msg: String)

    fun showLoading()

    fun hideLoading()

    fun finishPage()
}
