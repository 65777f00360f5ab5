package app.contract

import android.util.SparseArray
import com.lorrenia.quasato.bean.NotificationSetBean
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.shared.view.AbleInterceptCheckedCheckBox

/** The notification settings page, as its presenter drives it. */
interface NotificationSetView : MvpView {
    fun showLoading()

    fun hideLoading()

    fun onSettingsLoaded(bean: NotificationSetBean)

    /** The page's switches by the id of their row. */
    fun getSettingCheckBoxes(): SparseArray<AbleInterceptCheckedCheckBox>
}
