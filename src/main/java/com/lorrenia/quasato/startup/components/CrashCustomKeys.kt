/*
 * Fills a crash report's key map with the process name, build code, device id, user id and the
 * class names of the top and previous activities; CrashTreatInitializer passes this object to the
 * crash config as its custom keys.
 */
package com.lorrenia.quasato.startup.components

import activitystack.AnalyticsHelper
import appinfo.AppInfo
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.user.UserManager
import device.DeviceInfo

internal object CrashCustomKeys : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(map: MutableMap<String, Any?>) {
        map["Process Name"] = NetworkUtils2.getProcessName()
        map["Build Code"] = AppInfo.getBuildCode()
        map["Device Id"] = DeviceInfo.getDeviceId()
        map["User Id"] = UserManager.getUserId()
        // With no tracked activity the key is still written, with a null value.
        map["Top Activity"] = AnalyticsHelper.getTopActivity()?.javaClass?.name
        map["Pre Activity"] = AnalyticsHelper.getPreActivity()?.javaClass?.name
    }
}
