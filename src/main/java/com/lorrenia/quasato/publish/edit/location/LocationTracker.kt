/*
 * Sends the location-request analytics events. logRequest records that a request of a given type
 * started, and logResult records its outcome under the same event names with an added result
 * field.
 */
package com.lorrenia.quasato.publish.edit.location

import account.AccountManager2
import analytics.AnalyticsTracker
import com.lorrenia.quasato.core.toolkit.MapUtils

class LocationTracker {

    companion object {
        internal fun logRequest(type: String) {
            AnalyticsTracker.getInstance().logEvent(
                "update_recording_location",
                "request",
                type,
                AccountManager2.getInstance().userId,
                null
            )
        }

        internal fun logResult(type: String, result: Boolean, errorMessage: String) {
            var message = if (result) {
                "success"
            } else {
                "failed"
            }
            // A failure appends the error text after a space. For example,
            // logResult("location_manager", false, "timeout") sends "failed timeout", and an empty
            // message leaves "failed ".
            if (!result) {
                message += " $errorMessage"
            }
            AnalyticsTracker.getInstance().logEvent(
                "update_recording_location",
                "request",
                type,
                AccountManager2.getInstance().userId,
                MapUtils.of("result", message)
            )
        }
    }
}
