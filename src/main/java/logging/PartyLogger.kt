package logging

import android.util.Log

/** The party rooms' trace log: a category, an event and its details, one line each. */
object PartyLogger {
    @JvmStatic
    fun log(category: String, event: String, vararg details: String) {
        Log.i("Party-$category", if (details.isEmpty()) event else "$event ${details.joinToString(" ")}")
    }
}
