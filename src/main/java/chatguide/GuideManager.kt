package chatguide

import com.lorrenia.quasato.core.toolkit.AppLogger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A channel's floating chat guides: those that wait, oldest first (a guide that is single replaces the one of its kind
 * that waits), each told to the listeners as it comes; and the channel's guide log.
 */
class GuideManager(private val channel: GuideChannel) {
    private val guides = CopyOnWriteArrayList<FloatGuide>()
    private val listeners = CopyOnWriteArrayList<GuideListener>()

    fun addListener(listener: GuideListener) {
        listeners.add(listener)
    }

    fun add(guide: FloatGuide) {
        if (guide.isSingle()) {
            guides.removeAll { it.businessType() == guide.businessType() }
        }
        guides.add(guide)
        log("add ${guide.businessType().simpleName}")
        listeners.forEach { it.onGuide(guide) }
    }

    /** The guide that has waited longest, or null. */
    fun peek(): FloatGuide? = guides.firstOrNull()

    /** Forgets the waiting guides and the listeners. */
    fun clear() {
        guides.clear()
        listeners.clear()
    }

    fun log(msg: String) {
        AppLogger.i("ChatGuide-$channel", msg)
    }

    /** Logs where the channel's guide was shown from. */
    fun report(source: String) {
        log("shown from $source")
    }
}
