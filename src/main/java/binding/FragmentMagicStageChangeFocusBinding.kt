/*
 * Kotlin binding that inflates R.layout.fragment_magic_stage_change_focus and passes the root and
 * six children, found with findViewById, straight into the private constructor. There is no
 * separate bind step and no missing-view message naming an ID.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.shared.view.avatar.AvatarView

/** Holds the views of R.layout.fragment_magic_stage_change_focus (the magic stage's focus picker). */
class FragmentMagicStageChangeFocusBinding private constructor(
    private val rootView: View,
    val changeIndexFrame: View,
    val layExpand: View,
    val avatar: AvatarView,
    val indexLabel: TextView,
    val expandIcon: ImageView,
    val rcyStageList: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMagicStageChangeFocusBinding {
            val root = inflater.inflate(R.layout.fragment_magic_stage_change_focus, parent, false)
            // Unlike the Java bindings here, a null parent with attachToParent true is skipped by
            // the safe call, and the root is returned unattached.
            if (attachToParent) parent?.addView(root)
            return FragmentMagicStageChangeFocusBinding(root, root.findViewById(R.id.change_index_frame),
                root.findViewById(R.id.lay_expand), root.findViewById(R.id.avatar), root.findViewById(R.id.index_label),
                root.findViewById(R.id.expand_icon), root.findViewById(R.id.rcy_stage_list))
        }
    }
}
