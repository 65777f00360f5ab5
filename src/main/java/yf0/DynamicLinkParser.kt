package yf0

import android.content.Intent
import androidx.lifecycle.MutableLiveData

/**
 * Reads the deep link that a dynamic link opening the app carries: its "link" parameter, else the
 * opening address itself. Nothing is posted when the app was opened without an address.
 */
object DynamicLinkParser {

    @JvmStatic
    fun parse(intent: Intent?, linkEvent: MutableLiveData<String>) {
        val data = intent?.data ?: return
        linkEvent.postValue(data.getQueryParameter("link") ?: data.toString())
    }
}
