package family

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familyinterface.bean.CreateFamilyInfo
import com.lorrenia.quasato.familyinterface.bean.FamilyBoardBean

/**
 * description:编辑家族信息
 */

interface FamilyEditView : MvpView {

    /**
     * 显示进度对话框
     */
    fun showLoading()

    /**
     * 展示文件上传地址
     */
    fun showPhotoUrl(photoUrl: String?)

    /**
     * 展示家族公约
     * @param familyBoard 家族公约文本
     */
    fun showBoard(familyBoard: FamilyBoardBean)

    /**
     * 展示用户输入的家族信息
     * @param familyInfo 用户输入的家族信息
     */
    fun showFamilyInfo(familyInfo: CreateFamilyInfo)

    /**
     * 展示名字输入错误
     * @param message 错误信息
     */
    fun showNameError(message: String)

    /**
     * 展示标语输入错误
     * @param message 错误信息
     */
    fun showSloganError(message: String)

    /**
     * 展示公告输入错误
     * @param message 错误信息
     */
    fun showAnnouncementError(message: String)

    /**
     * 显示 ProgressDialog
     */
    fun showLoading2()

    /**
     * 隐藏 ProgressDialog
     */
    fun hideLoading()

    /**
     * 完成编辑
     */
    fun finishPage()

    /**
     * 成功提交编辑
     */
    fun showSuccess()
}
