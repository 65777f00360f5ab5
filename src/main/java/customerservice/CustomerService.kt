package customerservice

import android.content.Context
import app.prefs.AppPrefs
import router.DeepLinkRouter
import urlparam.UrlParamBuilder

/** The app's customer service: its link (the channel the settings keep), opened with the entry it was reached from. */
object CustomerService {

    /** Opens customer service for [source] (the entry's code, "2" from the login page); nothing when no channel is set. */
    @JvmStatic
    fun open(context: Context, source: String) {
        val channel = AppPrefs.channelId()
        if (channel.isNotEmpty()) {
            DeepLinkRouter.open(context, UrlParamBuilder.build(channel, "source", source))
        }
    }
}
