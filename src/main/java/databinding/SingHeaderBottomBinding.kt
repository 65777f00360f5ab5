/*
 * Wraps the sing_header_bottom layout, a FrameLayout root whose container, icon and title are
 * looked up once when the binding is built. Only inflate in the companion creates instances, since
 * the constructor is private.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.shared.resource.R

/** Holds the views of R.layout.sing_header_bottom (a sing home header's category card). */
class SingHeaderBottomBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * findViewById returns null for an absent ID, and assigning null to these non-null Kotlin
     * properties throws NullPointerException while the binding is being constructed.
     */
    val container: LinearLayout = rootView.findViewById(R.id.container)
    val ivIcon: ImageView = rootView.findViewById(R.id.iv_icon)
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SingHeaderBottomBinding {
            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            val root = inflater.inflate(R.layout.sing_header_bottom, parent, false) as FrameLayout
            // A null parent skips the add even when attachToParent is true, instead of throwing.
            if (attachToParent) parent?.addView(root)
            return SingHeaderBottomBinding(root)
        }
    }
}
