package contract

import com.lorrenia.quasato.bean.AddProfileInfoBean

/** The screen that adds or edits a profile's education or career entry, as its presenter drives it. */
interface MvpView : com.lorrenia.quasato.core.mvp.MvpView {
    fun setInfoBean(addProfileInfoBean: AddProfileInfoBean)
    fun onSuccess(msg: String)
    fun onError(error: String)
    fun showError(msg: String)
    fun showErrorRes(resId: Int)
    fun hideLoading(msg: String)
}
