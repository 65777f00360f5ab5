/*
 * Inflates R.layout.chorus_queue and keeps its root, content container and list together. The
 * constructor is private, so the companion's inflate is the only way to build one.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.shared.view.ContentContainer

/** Holds the views of R.layout.chorus_queue (the chorus room's queued songs). */
class ChorusQueueBinding private constructor(
    private val rootView: View,
    val contentContainer: ContentContainer,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChorusQueueBinding {
            // With attach false, the inflater returns the layout's own root rather than parent, so
            // the root can be stored; attaching is a separate step.
            val root = inflater.inflate(R.layout.chorus_queue, parent, false)
            // If parent is null while attachToParent is true, the add is skipped without error.
            if (attachToParent) parent?.addView(root)
            return ChorusQueueBinding(root, root.findViewById(R.id.content_container), root.findViewById(R.id.recycler_view))
        }
    }
}
