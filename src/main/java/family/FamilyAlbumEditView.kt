package family

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * description:创建家族相册
 */

interface FamilyAlbumEditView : MvpView {

    /**
     * Success reports a message; finishing the edit is a separate call.
     */
    fun showSuccess(message: String)

    /** 显示 ProgressDialog */
    fun showLoading()

    /** 隐藏 ProgressDialog */
    fun hideLoading()

    /** 编辑相册完成 */
    fun finishEdit()
}
