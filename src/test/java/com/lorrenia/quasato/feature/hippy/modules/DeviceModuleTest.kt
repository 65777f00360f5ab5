/*
 * Checks DeviceModule's two promise calls. getDeviceInfo must resolve with a map whose content
 * language follows AppPrefs and whose device language follows the default Locale.
 * checkAppInstalled must answer true for the test app's own package and false for a package not
 * installed. With no package_name in the map, it must leave the promise unresolved.
 */
package com.lorrenia.quasato.feature.hippy.modules

import app.prefs.AppPrefs
import appinfo.AppInfo
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.PromiseImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** A Hippy page's device calls ("DeviceModuleT"): the device info it is given, and whether an app is installed. */
@RunWith(RobolectricTestRunner::class)
class DeviceModuleTest {

    @Test
    fun aPageGetsTheDevicesInfoAndAsksWhetherAnAppIsInstalled() {
        // Setting "pt" beforehand lets the content language be told apart from the device's
        // default language.
        AppPrefs.setContentLanguage("pt")
        val module = DeviceModule(HippyEngineContext { null })

        val info = PromiseImpl()
        module.getDeviceInfo(info)
        val answer = info.result as HippyMap
        assertEquals("android", answer.getString("platform"))
        assertEquals(AppInfo.getVersionName(), answer.getString("app_version"))
        assertEquals("pt", answer.getString("content_language"))
        assertEquals(Locale.getDefault().language, answer.getString("device_language"))
        // Only the form of the colour is checked: a hash followed by six uppercase hex digits. A
        // lowercase or eight-digit colour would fail.
        assertTrue(answer.getString("accent_color").matches(Regex("#[0-9A-F]{6}")))

        val own = PromiseImpl()
        // The running test app's own package is the one package certain to be installed.
        module.checkAppInstalled(HippyMap().apply { pushString("package_name", RuntimeEnvironment.getApplication().packageName) }, own)
        assertTrue(own.isResolved)
        assertEquals(true, own.result)
        val other = PromiseImpl()
        module.checkAppInstalled(HippyMap().apply { pushString("package_name", "com.example.not.installed") }, other)
        assertEquals(false, other.result)
        // A map without package_name gets no answer at all, rather than an answer of false.
        assertFalse(PromiseImpl().also { module.checkAppInstalled(HippyMap(), it) }.isResolved)
    }
}
