/*
 * Collects app and device details such as app name and version, languages, platform, OS version,
 * model, network and IP.
 */
package com.lorrenia.quasato.feature.hippy.model

import he.c_2

/**
 * Every field is a nullable String with no default, so each must be passed, even as null.
 */
data class HippyDeviceInfo(
    @c_2("app_name")
    val appName: String?,
    @c_2("app_version")
    val appVersion: String?,
    @c_2("content_language")
    val contentLanguage: String?,
    @c_2("device_id")
    val deviceId: String?,
    @c_2("platform")
    val platform: String?,
    @c_2("device_language")
    val deviceLanguage: String?,
    @c_2("os_version")
    val osVersion: String?,
    @c_2("language")
    val language: String?,
    @c_2("device_model")
    val deviceModel: String?,
    @c_2("network")
    val network: String?,
    @c_2("ip")
    val ip: String?
)
