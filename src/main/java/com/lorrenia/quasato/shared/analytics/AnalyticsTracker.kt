package com.lorrenia.quasato.shared.analytics

import android.content.Context
import android.os.Bundle
import org.json.JSONObject

/**
 * The app's event tracker: each event is a name with its parameters. Events are handed to the
 * reporter that the app sets at start (CommonInitializer passes them on to AnalyticsTracker2);
 * events logged before that wait in a queue and go out once a reporter is set, or on flush.
 */
object AnalyticsTracker {

    @JvmField
    val instance: AnalyticsTracker = this

    private val pending = ArrayList<Pair<String, Map<String, Any?>>>()

    private var reporter: ((String, Map<String, Any?>) -> Unit)? = null

    @JvmStatic
    fun get(context: Context?): AnalyticsTracker = this

    @JvmStatic
    fun setReporter(reporter: (event: String, params: Map<String, Any?>) -> Unit) {
        this.reporter = reporter
        flush()
    }

    /** Sends every queued event to the reporter; without a reporter they stay queued. */
    @JvmStatic
    fun flush() {
        val sink = reporter ?: return
        val events = synchronized(pending) { pending.toList().also { pending.clear() } }
        events.forEach { (name, params) -> sink(name, params) }
    }

    @JvmStatic
    @JvmOverloads
    fun track(event: String, params: Any? = null) {
        val map = toParams(params)
        val sink = reporter
        if (sink == null) {
            synchronized(pending) { pending.add(event to map) }
        } else {
            sink(event, map)
        }
    }

    private val distinctSent = HashMap<String, Long>()

    /**
     * Tracks the event once for [distinctKey] within [minutes] minutes: a repeat of the same key
     * in that time (a banner shown again as it loops) is dropped.
     */
    @JvmStatic
    fun trackDistinct(event: String, params: Any?, distinctKey: String, minutes: Int) {
        val now = System.currentTimeMillis()
        synchronized(distinctSent) {
            val last = distinctSent[distinctKey]
            if (last != null && now - last < minutes * 60_000L) return
            distinctSent[distinctKey] = now
        }
        track(event, params)
    }

    /** Returns a builder holding the event's parameters. */
    @JvmStatic
    @JvmOverloads
    fun logEvent(event: String, params: Any? = null): AnalyticsEventBuilder {
        track(event, params)
        return AnalyticsEventBuilder().putAll(toParams(params))
    }

    @JvmStatic @JvmOverloads fun trackEvent(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun trackWithParams(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun logEventWithParams(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun trackEventWithParams(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun logSimpleEvent(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun trackPageShow(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun logPageShow(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun trackPageVisit(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun trackPage(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun logClick(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun trackClick(event: String, params: Any? = null) = track(event, params)
    @JvmStatic @JvmOverloads fun log(event: String, params: Any? = null) = track(event, params)
    @JvmStatic fun killCountTag(event: String, params: Any?) = track(event, params)

    /** The first argument is the event's name, or a context when the parameters name the source. */
    @JvmStatic
    fun report(eventOrContext: Any?, params: Any?) =
        track(eventOrContext as? String ?: REPORT_EVENT, params)

    @JvmStatic
    fun reportEvent(context: Context?, params: Any?) = track(REPORT_EVENT, params)

    private const val REPORT_EVENT = "report"

    /** Reads parameters given as a builder, a map, a bundle or a JSON object string. */
    @JvmStatic
    fun toParams(params: Any?): Map<String, Any?> = when (params) {
        null -> emptyMap()
        is BaseParams<*> -> params.build()
        is Map<*, *> -> params.entries.associate { it.key.toString() to it.value }
        is Bundle -> params.keySet().associateWith { @Suppress("DEPRECATION") params.get(it) }
        is String -> try {
            val json = JSONObject(params)
            json.keys().asSequence().associateWith { json.opt(it) }
        } catch (e: Exception) {
            mapOf("value" to params)
        }
        else -> mapOf("value" to params)
    }

    /** An event's parameters, in the order they were put; each put returns the builder itself. */
    @Suppress("UNCHECKED_CAST")
    abstract class BaseParams<T : BaseParams<T>> {
        private val values = LinkedHashMap<String, Any?>()

        private fun self(): T = this as T

        fun put(key: String, value: Any?): T { values[key] = value; return self() }
        fun putString(key: String, value: Any?): T = put(key, value?.toString())
        fun putInt(key: String, value: Int?): T = put(key, value)
        fun putLong(key: String, value: Long?): T = put(key, value)
        fun putFloat(key: String, value: Float): T = put(key, value)
        fun putDouble(key: String, value: Double): T = put(key, value)
        fun putBoolean(key: String, value: Boolean): T = put(key, value)
        fun putNumber(key: String, value: Number?): T = put(key, value)
        fun putValue(key: String, value: Any?): T = put(key, value)
        fun putExtra(key: String, value: Any?): T = put(key, value)
        fun putParam(key: String, value: Any?): T = put(key, value)
        fun putIntParam(key: String, value: Int): T = put(key, value)
        fun param(key: String, value: Any?): T = put(key, value)
        fun add(key: String, value: Any?): T = put(key, value)
        fun addParam(key: String, value: Any?): T = put(key, value)
        fun putTrackParams(key: String, value: Any?): T = put(key, value)
        fun addString(key: String, value: Any?): T = putString(key, value)
        fun addInt(key: String, value: Int): T = put(key, value)
        fun addIntParam(key: String, value: Int): T = put(key, value)
        fun addLong(key: String, value: Long): T = put(key, value)
        fun with(key: String, value: Any?): T = put(key, value)
        fun withLong(key: String, value: Long): T = put(key, value)

        /** Puts the value only when it is not null. */
        fun paramOrNull(key: String, value: Any?): T = if (value == null) self() else put(key, value)

        fun putAll(params: Any?): T { values.putAll(toParams(params)); return self() }
        fun addAll(params: Any?): T = putAll(params)
        fun putParams(params: Any?): T = putAll(params)
        fun withParams(params: Any?): T = putAll(params)
        fun addToMap(params: Any?): T = putAll(params)
        fun params(params: Any?): T = putAll(params)
        fun addParams(params: Any?): T = putAll(params)

        fun build(): Map<String, Any?> = LinkedHashMap(values)
    }

    class AnalyticsEventBuilder : BaseParams<AnalyticsEventBuilder>()
    class EventBuilder : BaseParams<EventBuilder>()
    class Params : BaseParams<Params>()
    class EventParams : BaseParams<EventParams>()
    class Builder : BaseParams<Builder>()
}
