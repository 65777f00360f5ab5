package com.lorrenia.quasato.push

import androidx.core.app.NotificationManagerCompat
import com.lorrenia.quasato.core.toolkit.App

/** The app's pushes as the main screen sees them. */
object PushManager {

    /** The main screen is in front: the pushes shown in the tray have been seen. */
    @JvmStatic
    fun onMainResume() {
        NotificationManagerCompat.from(App.getContext()).cancelAll()
    }

    // The push service (Firebase Cloud Messaging) can't be had here: no push token ever comes, so
    // registering, the user alias, the token's upload and the tags send nothing.
    @JvmStatic
    fun register() {}

    @JvmStatic
    fun bindAlias() {}

    @JvmStatic
    fun uploadToken() {}

    @JvmStatic
    fun refreshTags() {}
}
