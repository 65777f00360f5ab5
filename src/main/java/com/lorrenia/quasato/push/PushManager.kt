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
}
