/*
 * Runs the email login and resend-email requests for EmailLoginView, reporting outcomes through
 * toasts, view callbacks and analytics events. Each method checks its input, turns on the view's
 * loading state, subscribes a ResponseCallback to a network observable, and turns loading off in
 * onFinish. API errors map certain codes to specific fallback strings that are shown only when the
 * server message is null, and network errors show one fixed string. Both flows log under the same
 * event name, separated by their action and label.
 */
package com.lorrenia.quasato.user.login

import android.text.TextUtils
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.R as UserR
import com.lorrenia.quasato.user.model.EmailModel
import com.lorrenia.quasato.user.model.LoginModel
import com.lorrenia.quasato.user.model.LoginResultModel
import session.UserHelper
import network.HttpClient
import schedulers.RxSchedulers
import entity.NoBodyEntity
import callback.ResponseCallback
import analytics.AnalyticsTracker

class EmailLoginPresenterImpl : EmailLoginPresenter() {
    override fun login(email: String?, password: String?) {
        // Null or empty input returns silently, with no loading and no feedback; after this check
        // both values are smart-cast to non-null String.
        if (email.isNullOrEmpty() || password.isNullOrEmpty()) return
        view?.showLoading(true)
        val loginParam = LoginModel("email", email, password, null, null)
        UserHelper.login(loginParam)
            .compose(RxSchedulers.applyNetworkSchedulers())
            .subscribe(object : ResponseCallback<LoginResultModel>() {
                override fun onSuccess(data: LoginResultModel) {
                    // The entered password is handed back to the view with the result; this
                    // callback always reports true, and no failure path calls onLoginResult.
                    view?.onLoginResult(true, data, password)
                    // Success and failure log the same event, action and label, and differ only in
                    // the value of the result map.
                    AnalyticsTracker.getInstance().logEvent(
                        "login_page_mail_forgotpassword",
                        "login",
                        "email",
                        null,
                        MapUtils.createMap("result", "success")
                    )
                }

                override fun onApiError(code: Int, message: String?) {
                    // The server message wins whenever it is present; the code only chooses the
                    // fallback string shown when message is null.
                    when (code) {
                        202003 -> {
                            ToastUtils.showShort(
                                message ?: ResourceUtils.getString(UserR.string.m)
                            )
                        }
                        202001 -> {
                            ToastUtils.showShort(
                                message ?: ResourceUtils.getFormatString(UserR.string.K0, ResourceUtils.getString(UserR.string.l))
                            )
                        }
                        // Code 102031 has the same fallback as in resendEmail.
                        102031 -> {
                            ToastUtils.showShort(message ?: ResourceUtils.getString(UserR.string.f))
                        }
                        else -> {
                            ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.u0))
                        }
                    }
                    // The failure result embeds the code, so code 202001 logs "failed: 202001".
                    AnalyticsTracker.getInstance().logEvent(
                        "login_page_mail_forgotpassword",
                        "login",
                        "email",
                        null,
                        MapUtils.createMap("result", String.format("failed: %s", code.toString()))
                    )
                }

                // Network failures show a fixed string and log no analytics event.
                override fun onNetError(e: Throwable) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.L))
                }

                // Loading is turned off only here, so it relies on ResponseCallback calling
                // onFinish when the request ends.
                override fun onFinish() {
                    view?.showLoading(false)
                }
            })

    }

    override fun resendEmail(email: String?) {
        // TextUtils.isEmpty gives Kotlin no smart cast, hence the !! below; null has already
        // returned at this point, so the !! cannot throw.
        if (TextUtils.isEmpty(email)) return
        view?.showLoading(true)
        val param = EmailModel(email!!)
        HttpClient.API.forgetPassword(param)
            .compose(RxSchedulers.applyNetworkSchedulers())
            .subscribe(object : ResponseCallback<NoBodyEntity>() {
                // Here data is nullable, unlike in the login callback, and it is never read.
                override fun onSuccess(data: NoBodyEntity?) {
                    ToastUtils.showShort(ResourceUtils.getString(UserR.string.k))
                    // Uses action "request" and label "resend", which separates these events from
                    // login events under the same event name.
                    AnalyticsTracker.getInstance().logEvent(
                        "login_page_mail_forgotpassword",
                        "request",
                        "resend",
                        null,
                        MapUtils.createMap("result", "success")
                    )
                }

                override fun onApiError(code: Int, message: String?) {
                    when (code) {
                        // Code 103001 reuses the fallback that login shows for 202001.
                        103001 -> {
                            ToastUtils.showShort(message ?: ResourceUtils.getFormatString(UserR.string.K0, ResourceUtils.getString(UserR.string.l)))
                        }
                        102031 -> {
                            ToastUtils.showShort(message ?: ResourceUtils.getString(UserR.string.f))
                        }
                        else -> {
                            ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.u0))
                        }
                    }
                    // As in login, the code is formatted into the result, so code 103001 logs
                    // "failed: 103001".
                    AnalyticsTracker.getInstance().logEvent(
                        "login_page_mail_forgotpassword",
                        "request",
                        "resend",
                        null,
                        MapUtils.createMap("result", String.format("failed: %s", code.toString()))
                    )
                }

                override fun onNetError(e: Throwable) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.L))
                }

                override fun onFinish() {
                    view?.showLoading(false)
                }
            })
    }

    override fun getViewClass(): Class<*> = EmailLoginView::class.java
}
