/*
 * Requests the verification mail and then polls: every three seconds, starting three seconds in,
 * one check runs at a time. The first verified answer tells the view, and the poll ends there.
 */
package emailpresenter

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.login.network.ApiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import service.ServiceBuilder
import java.util.concurrent.TimeUnit

/**
 * Sends the verification mail (sm/login/otp/email) and then asks the API every few seconds whether
 * the address is verified yet (account/email/verified); the page is told once it is.
 */
class EmailVerifyPresenter : BasePresenter<EmailVerifyView>() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }

    override fun getViewClass(): Class<*> = EmailVerifyView::class.java

    fun startVerify(email: String) {
        // An empty address starts neither the mail nor the poll.
        if (email.isEmpty()) return
        resendVerifyEmail(email)
        // concatMap keeps the checks one after another. A failed check becomes an empty result, so
        // a network error skips that tick instead of ending the poll. take(1) stops the interval
        // at the first verified answer.
        addDisposable(Observable.interval(POLL_SECONDS, POLL_SECONDS, TimeUnit.SECONDS)
            .concatMap { api.checkEmailVerified(email).onErrorResumeNext(Observable.empty()) }
            .filter { it.verified }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.verified() }, {}))
    }

    fun resendVerifyEmail(email: String?) {
        if (email.isNullOrEmpty()) return
        addDisposable(api.sendVerifyEmail(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.dismissProgressDialog() }, { error ->
                view?.dismissProgressDialog()
                // Only the message half of the mapped pair is shown.
                ToastUtils.show(ErrorMapper.map(error).second)
            }))
    }

    private companion object {
        const val POLL_SECONDS = 3L
    }
}
