package imsupport

import androidx.core.app.NotificationManagerCompat
import com.lorrenia.quasato.core.toolkit.App

/** The IM's message notifications: opening a chat clears the ones still shown. */
object ImNotifier {
    @JvmStatic
    fun cancelNotifications() {
        NotificationManagerCompat.from(App.getContext()).cancelAll()
    }
}
