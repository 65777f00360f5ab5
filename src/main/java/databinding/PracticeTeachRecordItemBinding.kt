/*
 * Wraps a FrameLayout-rooted layout and exposes an image and two texts from it, looked up once
 * while the binding is built. Instances come only from the companion's inflate, because the
 * constructor is private and there is no bind for an existing view.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.shared.resource.R

/** Holds the views of R.layout.practice_teach_record_item (a coach's recording on the practice teach page). */
class PracticeTeachRecordItemBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * These properties initialize in declaration order during construction, and each type argument
     * of findViewById is inferred from the declared property type.
     */
    val ivCover: ImageView = rootView.findViewById(R.id.iv_cover)
    val tvDesc: TextView = rootView.findViewById(R.id.tv_desc)
    val tvShadow: TextView = rootView.findViewById(R.id.tv_shadow)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PracticeTeachRecordItemBinding {
            val root = inflater.inflate(R.layout.practice_teach_record_item, parent, false) as FrameLayout
            // With a null parent the safe call skips attaching, so the view comes back detached
            // even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return PracticeTeachRecordItemBinding(root)
        }
    }
}
