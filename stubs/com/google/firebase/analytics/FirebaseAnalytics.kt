// Stand-in for Firebase Analytics (not on Maven Central): logs the events it is sent and keeps one
// random app-instance id per install.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor(private val context: Context) {

    /** Writes the event and its parameters to the log. */
    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "$name ${params?.keySet()?.associateWith { @Suppress("DEPRECATION") params.get(it) } ?: emptyMap<String, Any?>()}")
    }

    /** This install's id: made once, then read back from the app's preferences. */
    val appInstanceId: Task<String>
        get() {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val id = prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString().replace("-", "").also {
                prefs.edit().putString(KEY_ID, it).apply()
            }
            return Tasks.forResult(id)
        }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private const val PREFS = "firebase_analytics"
        private const val KEY_ID = "app_instance_id"

        @Volatile
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: synchronized(this) {
                instance ?: FirebaseAnalytics(context.applicationContext ?: context).also { instance = it }
            }
    }
}
