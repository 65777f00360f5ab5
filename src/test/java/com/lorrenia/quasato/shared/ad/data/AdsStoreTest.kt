package com.lorrenia.quasato.shared.ad.data

import android.content.Context
import appinfo.AppConfig
import appinfo.BuildChannel
import com.lorrenia.quasato.core.toolkit.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ads config store: in a production build a stored config with a null entry is read without
 * that entry (a developer's build throws instead, so the fault is seen early).
 */
@RunWith(RobolectricTestRunner::class)
class AdsStoreTest {

    @Test
    fun aProductionBuildDropsANullEntryOfTheStoredConfig() {
        AppConfig.init(AppConfig.appName, AppConfig.isDebug, BuildChannel.CI_PROD, AppConfig.versionName, AppConfig.versionCode)
        App.INSTANCE.getSharedPreferences("ads", Context.MODE_PRIVATE).edit()
            .putString("ads_config_new", """[{"place":"feed"},null]""").commit()

        val configs = AdsStore.adConfigDatas!!

        assertEquals(1, configs.size)
        assertEquals("feed", configs[0].place)
    }
}
