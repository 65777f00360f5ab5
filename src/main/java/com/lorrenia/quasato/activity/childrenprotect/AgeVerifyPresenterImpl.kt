/*
 * Saves a picked birth date to the profile and then asks the server whether that date makes the
 * user a teenager. submitBirthday starts the editProfile request, and only its onSuccess goes on
 * to checkAge2, so the two requests always run in that order. Loading is shown once at the start
 * and hidden either by editProfile's error or failure handlers or by checkAge2's onComplete, so
 * one spinner covers both requests. Each subscription's disposable is handed to addDisposable2 so
 * the base presenter can dispose of it.
 */
package com.lorrenia.quasato.activity.childrenprotect

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.user.model.CheckAgeModel
import com.lorrenia.quasato.user.model.EditProfileModel
import di0.ApiClient
import fz.RxSchedulers
import ly.ContestResponse
import app.session.UserPrefs
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import qy.ResponseCallback
import app.prefs.AppPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AgeVerifyPresenterImpl : AgeVerifyPresenter() {


    /**
     * Second step of submitBirthday, called only after the profile edit succeeds; it sends the
     * same date and routes the server's verdict to the view.
     */
    private fun checkAge2(calendar: Date){
        val subscriber = object : ResponseCallback<CheckAgeModel>() {
            override fun onSuccess(responseModel: CheckAgeModel) {
                // Copies the current isSyncDone value into isCloudSync before the teenager flag is
                // stored from the response.
                AppPrefs.isCloudSync = AppPrefs.isSyncDone
                AppPrefs.teenagerFlag = responseModel.isTeenager
                ClickThrottle.reset()
                // For a teenager the dialog comes first, and showAgeResult runs only when the
                // dialog invokes its block; for anyone else the result is shown at once.
                if (responseModel.isTeenager) {
                    view?.showTeenagerDialog(calendar) {
                        view?.showAgeResult(responseModel.isTeenager, responseModel.deeplink, responseModel.isOpenWebVerify)
                    }
                } else {
                    view?.showAgeResult(responseModel.isTeenager, responseModel.deeplink, responseModel.isOpenWebVerify)
                }
            }

            override fun onError(code: Int, message: String?) {
                ToastUtils.showShort(message ?:  ResourceUtils.getString(R.string.tip_unknown_error))
            }

            override fun onFailure(e: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
            }
            override fun onComplete() {
                view?.hideLoading()
            }
        }

        // The date is sent as epoch milliseconds (Date.time), not as the formatted integer used
        // for the profile.
        ApiClient.getInstance().checkAge(calendar.time).compose(RxSchedulers.applySchedulers()).subscribe(subscriber)
        addDisposable2(subscriber.disposable)
    }
    /**
     * Shows loading here; the loading stays up until the age check finishes or the profile edit
     * fails.
     */
    override fun submitBirthday(calendar: Date) {
        view?.showLoading()

        val model = EditProfileModel()
        // The birthday is formatted with the YYYYMMDD pattern and then read back as an Int, so the
        // pattern must produce only digits; otherwise toInt() throws NumberFormatException.
        val birthPro = SimpleDateFormat(DateFormatType.YYYYMMDD.value, Locale.ENGLISH).format(calendar)
        model.birthday = birthPro.toInt()
        val getMeSubscriber = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(responseModel: ContestResponse) {
                // Only the cached user model is changed here, and only when one exists; nothing is
                // written back through UserPrefs in this method.
                UserPrefs.userModel?.let {
                    it.isNeedAgeVerify = false
                }
                checkAge2(calendar)
            }

            override fun onError(code: Int, message: String?) {
                view?.hideLoading()
                ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.tip_unknown_error))

            }

            override fun onFailure(e: Throwable) {
                view?.hideLoading()
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))

            }

            // Left empty on purpose: hiding loading here would drop the spinner while checkAge2 is
            // still running, since that call's onComplete does the hiding.
            override fun onComplete() {

            }
        }
        ApiClient.getInstance().editProfile(model).compose(RxSchedulers.applySchedulers()).subscribe(getMeSubscriber)
        addDisposable2(getMeSubscriber.disposable)
    }

    override fun getViewClass(): Class<*> = AgeVerifyView::class.java

}
