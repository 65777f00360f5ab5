package com.lorrenia.quasato.manager

import android.content.Context
import android.content.SharedPreferences
import app.core.MelodiApplication
import com.lorrenia.quasato.bean.ContentConfigBean
import com.lorrenia.quasato.shared.models.event.LoadConfigReason
import io.reactivex.Observable

/** Why the content configuration is loaded (the splash page, a country or language switch, ...). */
typealias POSITION = LoadConfigReason

/** The content configuration the server gives for the user's country and language, as last loaded. */
object ContentConfigManager {

    @Volatile
    private var contentConfig: ContentConfigBean? = null

    @JvmStatic
    fun getContentConfig(): ContentConfigBean? = contentConfig

    /** The remote settings kept on the device by their keys ("verify_verifySingerFlag", ...). */
    @JvmStatic
    fun getConfigStore(): SharedPreferences =
        MelodiApplication.getAppContext().getSharedPreferences("content_config", Context.MODE_PRIVATE)

    /** Loads the configuration from the API and keeps it; [reason] says which step asked for it. */
    @JvmStatic
    fun loadContentConfig(reason: LoadConfigReason): Observable<ContentConfigBean> =
        MelodiApplication.getWorkConfiguration().getApiClient().getContentConfig()
            .doOnNext { contentConfig = it }
}
