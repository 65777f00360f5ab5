package com.lorrenia.quasato.familylib.utils

import android.Manifest
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import calendar.CalendarHelper
import com.lorrenia.quasato.core.toolkit.calendar.CalendarEvent
import permissions.PermissionRequest

/**
 * Puts the family check-in reminder in the device calendar, asking for the calendar permissions
 * first; the callback hears whether the event is in the calendar.
 */
object CalendarEventHelper {

    @JvmStatic
    fun addEventWithPermission(activity: Activity?, event: CalendarEvent?, callback: ((Boolean) -> Unit)?) {
        if (activity !is FragmentActivity || event == null) {
            callback?.invoke(false)
            return
        }
        PermissionRequest(activity).request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            .subscribe({ result ->
                callback?.invoke(result.granted && CalendarHelper.addEvent(activity, event))
            }, {
                callback?.invoke(false)
            })
    }

    @JvmStatic
    fun addCalendarEvent(activity: Activity?, event: CalendarEvent?, callback: ((Boolean) -> Unit)?) =
        addEventWithPermission(activity, event, callback)

    @JvmStatic
    fun addEvent(activity: Activity?, event: CalendarEvent?) = addEventWithPermission(activity, event, null)
}
