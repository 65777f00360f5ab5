package com.lorrenia.quasato.shared.security

import android.content.Context
import com.lorrenia.quasato.common.AppContext
import io.reactivex.Observable

/** The device's identity as the server's checks of a device (the recharge products) take it. */
object SecurityManager {

    /** The device's id, read off the caller's thread. */
    @JvmStatic
    fun getDeviceId(context: Context): Observable<String> = Observable.fromCallable { AppContext.getDeviceId() }
}
