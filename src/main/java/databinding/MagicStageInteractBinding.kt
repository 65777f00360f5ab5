/*
 * Inflates the magic stage interact layout into a frame root and looks up its queue view while the
 * binding is built; only the companion's inflate can reach the private constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.magicstage.view.MagicStageQueueView

/** Holds the views of R.layout.magic_stage_interact (the magic stage's interact page). */
class MagicStageInteractBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    val queueView: MagicStageQueueView = rootView.findViewById(R.id.magic_stage_queue)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MagicStageInteractBinding {
            val root = inflater.inflate(R.layout.magic_stage_interact, parent, false) as FrameLayout
            // When attachToParent is true but parent is null, the ?. call skips the add and the
            // root stays detached.
            if (attachToParent) parent?.addView(root)
            return MagicStageInteractBinding(root)
        }
    }
}
