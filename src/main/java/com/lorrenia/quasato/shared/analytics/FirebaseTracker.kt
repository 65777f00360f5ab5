/*
 * Holds a FirebaseAnalytics instance that init creates, and routes event logging and the app
 * instance ID lookup through it. Until init runs, logEvent and fetchAppInstanceId do nothing,
 * because their safe calls skip the null instance.
 */
package com.lorrenia.quasato.shared.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseTracker {
    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun logEvent(name: String, params: Bundle?) {
        firebaseAnalytics?.logEvent(name, params)
    }

    private fun handleResult(
        onComplete: (id: String) -> Unit,
        task: Task<String>
    ) {
        try {
            // The callback runs only for a successful task with a non-empty ID. In every other
            // case it is never called, including when reading the result throws.
            if (task.isSuccessful && !task.result.isNullOrEmpty()) {
                onComplete(task.result)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    fun fetchAppInstanceId(onComplete: (id: String) -> Unit) {
        firebaseAnalytics?.appInstanceId?.addOnCompleteListener { handleResult(onComplete, it) }
    }
}
