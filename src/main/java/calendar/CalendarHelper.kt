/*
 * Manages the app's events in the device calendar through the calendar content provider. An event
 * is identified by matching its title and start among rows not marked deleted. Lookup and removal
 * both rely on that one filter, so an event found as added is the one that would be removed.
 * Adding reuses the first calendar the app may write to, or first creates a local calendar. After
 * inserting the event it inserts an alert reminder. Every provider failure, such as missing
 * permission, ends as false or null instead of an exception.
 */
package calendar

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.lorrenia.quasato.core.toolkit.calendar.CalendarEvent
import java.util.TimeZone

/**
 * Puts the app's events (the family check-in reminder) in the device calendar, finds and removes
 * them; an event is known by its title and start. Without the calendar permissions (or with no
 * calendar) nothing is found, added or removed.
 */
object CalendarHelper {

    /**
     * This name serves as the account, name, display name and owner of the local calendar created
     * when no writable one exists.
     */
    private const val ACCOUNT_NAME = "Melodi"
    /**
     * Any two events with the same title and start count as one event here. A deleted row that has
     * not yet been purged does not match.
     */
    private const val SELECTION = "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ? AND ${CalendarContract.Events.DELETED} = 0"

    @JvmStatic
    fun hasEvent(context: Context?, event: CalendarEvent?): Boolean = findEventId(context, event) != null

    @JvmStatic
    fun isEventAdded(context: Context?, event: CalendarEvent?): Boolean = hasEvent(context, event)

    /** Adds [event] to the first writable calendar (a local one is made if there is none); true when it was added. */
    @JvmStatic
    fun addEvent(context: Context?, event: CalendarEvent?): Boolean {
        if (context == null || event == null) return false
        // An event already in the calendar reports success without inserting a second copy.
        if (hasEvent(context, event)) return true
        return try {
            // The calendar is the first one with contributor access or higher. If there is none, a
            // local calendar is created, and if that also fails the add returns false.
            val calendarId = findCalendarId(context) ?: createCalendar(context) ?: return false
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, event.title)
                put(CalendarContract.Events.DESCRIPTION, event.description)
                put(CalendarContract.Events.DTSTART, event.start)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                if (event.rule.isNullOrEmpty()) {
                    put(CalendarContract.Events.DTEND, event.end)
                } else {
                    // A repeating event has a duration in place of its end.
                    put(CalendarContract.Events.RRULE, event.rule)
                    // The duration is in seconds, in the calendar's "P…S" form. For example, a
                    // start of 0 and an end of 3,600,000 ms gives "P3600S". An end before the
                    // start is clamped to "P0S".
                    put(CalendarContract.Events.DURATION, "P${maxOf(0L, (event.end - event.start) / 1000)}S")
                }
                put(CalendarContract.Events.HAS_ALARM, 1)
            }
            // A null URI means the provider refused the insert, so nothing was added.
            val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return false
            // If the new row's id can't be read from the URI, the event still exists and counts as
            // added, only without a reminder.
            val eventId = uri.lastPathSegment?.toLongOrNull() ?: return true
            val reminder = ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                // Zero minutes makes the alert fire at the event's start.
                put(CalendarContract.Reminders.MINUTES, 0)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Removes [event] from the calendar; true when an event was removed. */
    @JvmStatic
    fun deleteEvent(context: Context?, event: CalendarEvent?): Boolean {
        if (context == null || event == null) return false
        return try {
            // Removes every row matching the title and start, not just the first. A null title is
            // matched as an empty title.
            context.contentResolver.delete(CalendarContract.Events.CONTENT_URI, SELECTION, arrayOf(event.title ?: "", event.start.toString())) > 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns the id of the first matching event, or null when there is no match, no context or
     * event, or the query throws.
     */
    private fun findEventId(context: Context?, event: CalendarEvent?): Long? {
        if (context == null || event == null) return null
        return try {
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID),
                SELECTION, arrayOf(event.title ?: "", event.start.toString()), null
            )?.use { if (it.moveToFirst()) it.getLong(0) else null }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Compares access levels numerically, so contributor and every higher level (such as owner)
     * counts as writable.
     */
    private fun findCalendarId(context: Context): Long? =
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
            arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()), null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null }

    private fun createCalendar(context: Context): Long? {
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        }
        // The provider accepts a new calendar only from a sync adapter naming its account. These
        // parameters make the insert as one for the local account.
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        // Returns the new calendar's id, or null when the insert gave no readable id.
        return context.contentResolver.insert(uri, values)?.lastPathSegment?.toLongOrNull()
    }
}
