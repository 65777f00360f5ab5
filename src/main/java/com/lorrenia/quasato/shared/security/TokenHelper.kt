package com.lorrenia.quasato.shared.security

import android.app.Activity
import app.prefs.AppPrefs
import io.reactivex.Observable

/** The device's push token, as the messaging service last gave it (empty before it has given one). */
object TokenHelper {
    fun getDeviceToken(activity: Activity): Observable<String> = Observable.fromCallable { AppPrefs.getDeviceToken() }
}
