/* Stand-in for the device-risk SDK's token (Tencent's, named "tencent" by its callers), which can't be had: no token is
 * made, so a wait for one ends in its failure with the reason. */
package token

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.lorrenia.quasato.token.DeviceTokenResult

object DeviceTokenRepository {

    /** Waits up to [timeoutSeconds] for a device token of [type]; without the SDK there is none. */
    fun scheduleTimeout(type: String, timeoutSeconds: Int, onSuccess: (String) -> Unit, onFailure: (String) -> Unit): Disposable? =
        Observable.just("no $type device token: the device-risk SDK is not in this build")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onFailure(it) }

    /** Asks the SDK for a device token of [type] for [scene]; without the SDK the answer is a failure with the reason. */
    fun fetchDeviceToken(type: String, scene: Int): Observable<DeviceTokenResult> =
        Observable.just(DeviceTokenResult(errorCode = -1L, errorMessage = "no $type device token: the device-risk SDK is not in this build"))
}
