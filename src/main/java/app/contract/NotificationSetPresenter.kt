package app.contract

import com.lorrenia.quasato.bean.RequestBean.NotificationSetRequest
import com.lorrenia.quasato.core.mvp.BasePresenter

/** The notification settings page's presenter: loads the server's settings and saves the changed ones. */
abstract class NotificationSetPresenter : BasePresenter<NotificationSetView>() {
    abstract fun loadSettings()

    abstract fun saveSettings(request: NotificationSetRequest)
}
