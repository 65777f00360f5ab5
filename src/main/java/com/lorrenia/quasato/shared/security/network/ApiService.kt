/*
 * Retrofit interface declaring two POST device-check calls; each sends a request object as the
 * JSON body and emits the decoded response through an Observable.
 */
package com.lorrenia.quasato.shared.security.network

import retrofit2.http.Body
import retrofit2.http.POST
import reactive.Observable
import com.lorrenia.quasato.shared.security.token.firebase.FirebaseDeviceCheckReq
import com.lorrenia.quasato.shared.security.token.firebase.FirebaseDeviceCheckRes
import com.lorrenia.quasato.shared.security.token.turing.RceDeviceCheckReq
import com.lorrenia.quasato.shared.security.token.turing.RceDeviceCheckRes

interface ApiService {

    /**
     * Sends a Firebase token with an optional scene; the reply carries only a message.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/user/device/firebase-check")
    fun firebaseDeviceCheck(@Body req: FirebaseDeviceCheckReq): Observable<FirebaseDeviceCheckRes>

    /**
     * Sends an error code, two device tokens and an integer scene; the reply's code and msg are
     * judged by isPass.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/user/device/check")
    fun rceDeviceCheck(@Body req: RceDeviceCheckReq): Observable<RceDeviceCheckRes>

}
