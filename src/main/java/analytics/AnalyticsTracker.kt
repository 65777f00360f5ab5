/*
 * Turns every tracking call into one debug log line. Each public method hands its own name and its
 * arguments to the private record, which joins them as name(arg1, arg2, ...) and writes them with
 * Log.d under the tag AnalyticsTracker. There is a single shared instance, and every companion
 * getter returns it whatever argument it is given. Parameters can first be collected in a
 * ParamsBuilder subclass, whose map is printed in the builder's place. The companion also holds
 * the last loading tip's index and builds duration parameters for timed events.
 */
package analytics

import android.content.Context
import android.util.Log

/**
 * The app's event tracker. Every call names one event by its method and its arguments (page,
 * action, source, then parameters, in the order the callers give them) and writes it to the log.
 */
class AnalyticsTracker private constructor() {
    /**
     * Each method from here to trackVisit only forwards its name and its arguments to record, and
     * that name becomes the prefix of the log line.
     */
    fun click(vararg args: Any?) = record("click", args)
    fun content(vararg args: Any?) = record("content", args)
    fun eventWithLastSourceImp(vararg args: Any?) = record("eventWithLastSourceImp", args)
    fun flush(vararg args: Any?) = record("flush", args)
    fun impression(vararg args: Any?) = record("impression", args)
    fun log(vararg args: Any?) = record("log", args)
    fun logAction(vararg args: Any?) = record("logAction", args)
    fun logClick(vararg args: Any?) = record("logClick", args)
    /** A click with its parameters as a map the caller fills (page, action, source, params). */
    fun logClick(page: String?, action: String?, source: String?, params: MutableMap<String, Any?>) =
        record("logClick", arrayOf(page, action, source, params))
    fun logClose(vararg args: Any?) = record("logClose", args)
    fun logDismiss(vararg args: Any?) = record("logDismiss", args)
    fun logEvent(vararg args: Any?) = record("logEvent", args)
    fun logEventWithParams(vararg args: Any?) = record("logEventWithParams", args)
    fun logEventImmediately(vararg args: Any?) = record("logEventImmediately", args)
    fun logEventInstantly(vararg args: Any?) = record("logEventInstantly", args)
    fun logEventSimple(vararg args: Any?) = record("logEventSimple", args)
    fun logEventWithPage(vararg args: Any?) = record("logEventWithPage", args)
    fun logEventWithType(vararg args: Any?) = record("logEventWithType", args)
    fun logExposure(vararg args: Any?) = record("logExposure", args)
    fun logFamilyControlButtonShow(vararg args: Any?) = record("logFamilyControlButtonShow", args)
    fun logFollow(vararg args: Any?) = record("logFollow", args)
    fun logImpression(vararg args: Any?) = record("logImpression", args)
    fun logItemClick(vararg args: Any?) = record("logItemClick", args)
    fun logPage(vararg args: Any?) = record("logPage", args)
    fun logPageEvent(vararg args: Any?) = record("logPageEvent", args)
    fun logPageOpen(vararg args: Any?) = record("logPageOpen", args)
    fun logPageShow(vararg args: Any?) = record("logPageShow", args)
    fun logPageView(vararg args: Any?) = record("logPageView", args)
    fun logRecord(vararg args: Any?) = record("logRecord", args)
    fun logShow(vararg args: Any?) = record("logShow", args)
    fun logSwitch(vararg args: Any?) = record("logSwitch", args)
    fun logUnfollow(vararg args: Any?) = record("logUnfollow", args)
    fun logUserAction(vararg args: Any?) = record("logUserAction", args)
    fun logView(vararg args: Any?) = record("logView", args)
    fun logVisit(vararg args: Any?) = record("logVisit", args)
    /**
     * This calls the private record(kind, args), not itself. Kotlin prefers the non-vararg
     * overload whose parameter types match a String and an array, so the call does not recurse.
     */
    fun record(vararg args: Any?) = record("record", args)
    fun recordClick(vararg args: Any?) = record("recordClick", args)
    fun recordEvent(vararg args: Any?) = record("recordEvent", args)
    fun recordPageOpen(vararg args: Any?) = record("recordPageOpen", args)
    fun recordPageShow(vararg args: Any?) = record("recordPageShow", args)
    fun recordPageView(vararg args: Any?) = record("recordPageView", args)
    fun recordShow(vararg args: Any?) = record("recordShow", args)
    fun report(vararg args: Any?) = record("report", args)
    fun recordSingClick(vararg args: Any?) = record("recordSingClick", args)
    fun sendDelayedEvent(vararg args: Any?) = record("sendDelayedEvent", args)
    fun sendEvent(vararg args: Any?) = record("sendEvent", args)
    fun show(vararg args: Any?) = record("show", args)
    fun track(vararg args: Any?) = record("track", args)
    fun trackAction(vararg args: Any?) = record("trackAction", args)
    fun trackClick(vararg args: Any?) = record("trackClick", args)
    fun trackClickEvent(vararg args: Any?) = record("trackClickEvent", args)
    fun trackEvent(vararg args: Any?) = record("trackEvent", args)
    fun trackEventAsync(vararg args: Any?) = record("trackEventAsync", args)
    fun trackEventNow(vararg args: Any?) = record("trackEventNow", args)
    fun trackEventWithRef(vararg args: Any?) = record("trackEventWithRef", args)
    fun trackEventWithPage(vararg args: Any?) = record("trackEventWithPage", args)
    fun trackExpose(vararg args: Any?) = record("trackExpose", args)
    fun trackExposure(vararg args: Any?) = record("trackExposure", args)
    fun trackImmediate(vararg args: Any?) = record("trackImmediate", args)
    fun trackOnce(vararg args: Any?) = record("trackOnce", args)
    fun trackPage(vararg args: Any?) = record("trackPage", args)
    fun trackPageEvent(vararg args: Any?) = record("trackPageEvent", args)
    fun trackPageOpen(vararg args: Any?) = record("trackPageOpen", args)
    fun trackPageView(vararg args: Any?) = record("trackPageView", args)
    fun trackRecommend(vararg args: Any?) = record("trackRecommend", args)
    fun trackShow(vararg args: Any?) = record("trackShow", args)
    fun trackShowEvent(vararg args: Any?) = record("trackShowEvent", args)
    fun trackView(vararg args: Any?) = record("trackView", args)
    fun trackVisit(vararg args: Any?) = record("trackVisit", args)

    /**
     * Runs on the caller's thread and only writes to the log.
     */
    private fun record(kind: String, args: Array<out Any?>) {
        // Example: logClick("home", "tap", null, builder) with one put("id", 3) logs
        // logClick(home, tap, null, {id=3}). A null argument prints as null through Kotlin's
        // Any?.toString, and an array argument prints as its identity string, not its contents.
        val event = kind + args.joinToString(", ", "(", ")") { if (it is ParamsBuilder<*>) it.params.toString() else it.toString() }
        Log.d(TAG, event)
    }

    /** Named parameters of an event, in the order they were put. */
    @Suppress("UNCHECKED_CAST")
    abstract class ParamsBuilder<T : ParamsBuilder<T>> {
        /**
         * The map is insertion-ordered, so the log shows keys in the order they were put. A
         * repeated key keeps its first position but takes the latest value.
         */
        val params = LinkedHashMap<String, Any?>()

        /**
         * Returns this cast to T, so chained calls keep the subclass type.
         */
        fun put(key: String?, value: Any?): T {
            // A null key is dropped without notice, while a null value is stored under its key.
            if (key != null) params[key] = value
            return this as T
        }
        /**
         * Stores the value's string form, or null when the value is null.
         */
        fun putString(key: String?, value: Any?) = put(key, value?.toString())
        fun putInt(key: String?, value: Int?) = put(key, value)
        fun putLong(key: String?, value: Long?) = put(key, value)
        fun putBoolean(key: String?, value: Boolean?) = put(key, value)
        fun putNumber(key: String?, value: Number?) = put(key, value)
        fun putValue(key: String?, value: Any?) = put(key, value)
        fun putExtra(key: String?, value: Any?) = put(key, value)
        fun param(key: String?, value: Any?) = put(key, value)
        fun addParam(key: String?, value: Any?) = put(key, value)
        fun add(key: String?, value: Any?) = put(key, value)
        fun addString(key: String?, value: Any?) = putString(key, value)
        /**
         * A null map is ignored. Its entries overwrite keys already present, and each overwritten
         * key keeps its first position.
         */
        fun putAll(values: Map<String, Any?>?): T {
            values?.let { params.putAll(it) }
            return this as T
        }
        fun params(values: Map<String, Any?>?) = putAll(values)
        fun addParams(values: Map<String, Any?>?) = putAll(values)
        fun addAll(values: Map<String, Any?>?) = putAll(values)
        fun withParams(values: Map<String, Any?>?) = putAll(values)
        /**
         * Returns a copy, so later puts on the builder leave a map already built unchanged.
         */
        fun build(): Map<String, Any?> = LinkedHashMap(params)

        override fun toString(): String = params.toString()
    }

    /**
     * Each subclass binds T to itself, so put and its aliases return that subclass for chaining.
     */
    class EventBuilder : ParamsBuilder<EventBuilder>()
    class AnalyticsEventBuilder : ParamsBuilder<AnalyticsEventBuilder>()
    class Builder : ParamsBuilder<Builder>()
    class Params : ParamsBuilder<Params>()
    class EventParams : ParamsBuilder<EventParams>()

    /** What an ad event is tracked under. */
    data class TrackInfo(var showId: String? = null, var transId: String? = null)

    companion object {
        private const val TAG = "AnalyticsTracker"

        /**
         * Created together with the companion. It is the only instance, since the constructor is
         * private and every getter below returns it.
         */
        @JvmField
        val INSTANCE = AnalyticsTracker()

        /**
         * The JvmName keeps this property's JVM getter from clashing with the getInstance()
         * function, which has the same signature.
         */
        @get:JvmName("instanceValue")
        val instance: AnalyticsTracker
            get() = INSTANCE

        /** The index of the loading tip shown last, so the next one can differ. */
        @JvmStatic
        var lastTipIndex: Int = -1

        @JvmStatic
        fun getInstance(): AnalyticsTracker = INSTANCE

        /**
         * The context is ignored; any value, null included, gets the same instance.
         */
        @JvmStatic
        fun getInstance(context: Context?): AnalyticsTracker = INSTANCE

        /** The tracker as the search rows ask for it, from the application's component. */
        @JvmStatic
        fun getInstance(component: app.core.AppComponent?): AnalyticsTracker = INSTANCE

        @JvmStatic
        fun instance(): AnalyticsTracker = INSTANCE

        @JvmStatic
        fun get(): AnalyticsTracker = INSTANCE

        @JvmStatic
        fun getTracker(): AnalyticsTracker = INSTANCE

        @JvmStatic
        fun tracker(): AnalyticsTracker = INSTANCE

        @JvmStatic
        fun getSession(): AnalyticsTracker = INSTANCE

        /**
         * Companion shortcuts, so callers need not fetch the instance first; each writes the same
         * line as the instance method of the same name.
         */
        fun track(vararg args: Any?) = INSTANCE.record("track", args)

        fun trackPageItem(vararg args: Any?) = INSTANCE.record("trackPageItem", args)

        fun logClick(vararg args: Any?) = INSTANCE.record("logClick", args)

        /** The parameters of a timed event: how long since startTime (ms). */
        @JvmStatic
        fun createDurationParams(startTime: Long): MutableMap<String, Any> =
            mutableMapOf("duration" to System.currentTimeMillis() - startTime)
    }
}
