/*
 * Device payload in which the caller supplies uuid, notification token and the logout-all flag,
 * while the device model and OS version are filled from Build.
 */
package com.lorrenia.quasato.user.model

import android.os.Build

import androidx.annotation.Keep

import he.c_2

@Keep
class DeviceRequest @JvmOverloads constructor(
    @c_2("uuid")
    val uuid: String?,
    @c_2("notification_token")
    val notificationToken: String?,
    @c_2("all")
    val logoutAll: Boolean,
    @c_2("refresh_token")
    val refreshToken: String? = null
    ){

    @c_2("device_model")
    var deviceModel: String = Build.MODEL

    @c_2("os_version")
    var osVersion: String = Build.VERSION.RELEASE

}
