package util

import bus.RxBus
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils

/** App-wide checks and events, as the image editor's publish calls them. */
object AppUtils {
    fun isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable(App.INSTANCE)

    /** Posts the event to the app's bus, kept for late subscribers (the feeds' publish bars). */
    fun postEvent(event: Any) {
        RxBus.getInstance().postSticky(event)
    }
}
