package com.lorrenia.quasato.shared.analytics

import com.lorrenia.quasato.user.UserManager
import org.json.JSONObject
import java.util.Locale

/** The parameters every analytics event of a web page carries: the user, the app's version, the platform, the language. */
object FriendRelationFormatter {
    @JvmStatic
    val commonParams: String
        get() = JSONObject()
            .put("uid", UserManager.getUserId().orEmpty())
            .put("app_version", appinfo.AppConfig.versionName)
            .put("platform", "android")
            .put("language", Locale.getDefault().language)
            .toString()
}
