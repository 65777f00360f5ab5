package record

import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.core.toolkit.App

/** Opens the recording entry: the sing page of the user's songs. */
object RecordRouter {
    @JvmStatic
    fun open() {
        DeeplinkRouter.openDeeplink(App.getContext(), DeepLinks.getSingMySongDefaultUrl())
    }
}
