package exposure

import analytics.AnalyticsTracker
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.quavarex.lego.LegoAdapter
import java.util.Collections
import java.util.WeakHashMap

/**
 * Logs each model of a list once, the first time at least half of its row is on screen (its
 * type and position).
 */
object ExposureHelper {
    private val exposed: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun check(recyclerView: RecyclerView) {
        val items = (recyclerView.adapter as? LegoAdapter)?.items ?: (recyclerView.adapter as? MultiTypeAdapter)?.items ?: return
        val rect = Rect()
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val position = recyclerView.getChildAdapterPosition(child)
            val model = items.getOrNull(position) ?: continue
            if (child.height == 0 || !child.getLocalVisibleRect(rect) || rect.height() * 2 < child.height) continue
            if (exposed.add(model)) {
                AnalyticsTracker.getInstance().logExposure(model.javaClass.simpleName, position)
            }
        }
    }

    /** The same check, under the name the sing home's pro tab calls it by. */
    @JvmStatic
    fun trackExposure(recyclerView: RecyclerView) = check(recyclerView)

    /** The same check, under the names the poetry pages call it by, with their list's adapter. */
    @JvmStatic
    fun expose(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) = check(recyclerView)

    @JvmStatic
    fun checkExposure(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) = check(recyclerView)
}
