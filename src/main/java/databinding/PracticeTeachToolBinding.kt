/*
 * Wraps a LinearLayout-rooted layout with two groups, each a container with an icon and a label,
 * and looks up all six views while the binding is constructed. @JvmStatic lets Java callers reach
 * inflate as a static method on the class. There is no bind, so only freshly inflated layouts can
 * be wrapped.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.shared.resource.R

/** Holds the views of R.layout.practice_teach_tool (the practice teach page's breath and rhythm tools). */
class PracticeTeachToolBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * The lookups run in declaration order when the private constructor runs, each inferring its
     * view type from the property it initializes.
     */
    val layoutBreath: LinearLayout = rootView.findViewById(R.id.layout_breath)
    val ivBreath: ImageView = rootView.findViewById(R.id.iv_breath)
    val tvBreath: TextView = rootView.findViewById(R.id.tv_breath)
    val layoutRhythm: LinearLayout = rootView.findViewById(R.id.layout_rhythm)
    val ivRhythm: ImageView = rootView.findViewById(R.id.iv_rhythm)
    val tvRhythm: TextView = rootView.findViewById(R.id.tv_rhythm)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PracticeTeachToolBinding {
            // The cast throws ClassCastException if the inflated root is not a LinearLayout,
            // before any child lookup happens.
            val root = inflater.inflate(R.layout.practice_teach_tool, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return PracticeTeachToolBinding(root)
        }
    }
}
