/*
 * Loads notification settings into a view while a loading indicator is shown, and saves a settings
 * request only when at least one checkbox differs from its initial state. On a successful save,
 * every request field is copied into UserPrefs; a network or API failure shows a "save failed"
 * toast and leaves the prefs untouched.
 */
package app.prompts

import android.util.SparseArray
import app.contract.NotificationSetPresenter
import app.core.MelodiApplication as BaseApplication
import app.model.ContestResponse
import app.net.ResponseCallback
import app.rx.RxSchedulers
import app.session.UserPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.NotificationSetBean
import com.lorrenia.quasato.bean.RequestBean.NotificationSetRequest
import com.lorrenia.quasato.core.toolkit.ToastHelper
import com.lorrenia.quasato.fragment.NotificationSetFragment

class NotificationSettingPresenter : NotificationSetPresenter() {
    override fun loadSettings() {
        // The loading indicator is shown before the request and hidden again in onFinish.
        view?.showLoading()
        val getCallback = object : ResponseCallback<NotificationSetBean>() {
            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onSuccess(model: NotificationSetBean?) {
                // A null model leaves the view as it is.
                if (model != null)
                    view?.onSettingsLoaded(model)
            }

            override fun onApiError(code: Int, message: String?) {

            }

            override fun onNetError(tr: Throwable) {

            }
        }
        BaseApplication.getApplicationComponent().apiClient.apiService.pullNotificationData().compose(RxSchedulers.applySchedulers())
                .subscribe(getCallback)
        addDisposable2(getCallback.getDisposable())
    }

    override fun saveSettings(request: NotificationSetRequest) {
        // With no view attached the list is empty, so nothing counts as changed and no request is
        // sent.
        val items = view?.getSettingCheckBoxes() ?: SparseArray()

        var changed = false
        for (i in 0 until items.size()) {
            val id = items.keyAt(i)
            val c = items.valueAt(i)
            // For example, a box that started checked and is now unchecked marks the settings as
            // changed; one difference is enough.
            if (c.isInitialChecked() != c.isChecked) {
                changed = true
            }
        }

        if (!changed) {
            return
        }

        val callback = SaveNotificationCallback(request)
        // The request is sent as given; the checkboxes only decide whether it is sent at all.
        BaseApplication.getApplicationComponent().apiClient.apiService.pushNotificationSetData(request).compose(RxSchedulers.applySchedulers()).subscribe(callback)
    }

    override fun getViewClass(): Class<*> {
        return NotificationSetFragment::class.java
    }

    class SaveNotificationCallback(private val request: NotificationSetRequest) : ResponseCallback<ContestResponse>() {
        override fun onNetError(tr: Throwable) {
            ToastHelper.showShortRes(R.string.saved_failed)
        }

        override fun onFinish() {
        }

        /**
         * The prefs are written only after the server accepts the save, so local flags follow what
         * the server stored.
         */
        override fun onSuccess(data: ContestResponse?) {
            with(UserPrefs) {
                setOpenNewCoverNotify(request.record)
                setOpenOnlineNotify(request.live_notice)
                setOpenIntiveNotify(request.interactive)
                setOpenPopularNotify(request.boutique_push)
                setOpenNightNotAt(request.no_disturb_nightly)
                // The three anchor live-notification fields are nullable in the request; null is
                // stored as false.
                setOpenLiveNotificationAnchorFollow(request.live_anchor_follow ?: false)
                setOpenLiveNotificationAnchorInterest(request.live_anchor_interest ?: false)
                setOpenLiveNotificationAnchorRcmd(request.live_anchor_rcmd ?: false)
            }
        }

        override fun onApiError(code: Int, message: String?) {
            ToastHelper.showShortRes(R.string.saved_failed)
        }
    }

}
