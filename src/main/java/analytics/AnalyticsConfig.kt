package analytics

import com.lorrenia.quasato.core.analytics.bean.StarLoggerEvent
import java.util.concurrent.ConcurrentLinkedQueue

/** The StarLogger pipeline's store: the events that the app's tracker (AnalyticsTracker2) has tracked, oldest first. */
object AnalyticsConfig {
    private val events = ConcurrentLinkedQueue<StarLoggerEvent>()

    @JvmStatic
    fun events(): MutableCollection<StarLoggerEvent> = events
}
