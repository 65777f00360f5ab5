package com.lorrenia.quasato.common

import android.app.Activity
import android.content.Intent

/** Opens the login page (the splash's way in for a user not signed in), naming the page it came from. */
object DialogUtils {
    @JvmStatic
    fun launch(activity: Activity, source: String) {
        activity.startActivity(
            Intent().setClassName(activity, "com.lorrenia.quasato.user.login.LoginPageActivity")
                .putExtra("source", source)
        )
    }
}
