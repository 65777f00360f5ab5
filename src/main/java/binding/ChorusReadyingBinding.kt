/*
 * Inflates R.layout.chorus_readying and holds its root with the avatar click area, avatar image,
 * nickname and tail-light views. The private constructor leaves the companion's inflate as the
 * only way to build one.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView

/** Holds the views of R.layout.chorus_readying (the chorus room's readying page). */
class ChorusReadyingBinding private constructor(
    private val rootView: View,
    val avatarClick: View,
    val avatarImage: BadgeAvatarView,
    val nickName: TextView,
    val tailLight: TailLightView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChorusReadyingBinding {
            // Attach stays false so the call returns this layout's root, not parent; if parent is
            // null, the add on the next line is skipped.
            val root = inflater.inflate(R.layout.chorus_readying, parent, false)
            if (attachToParent) parent?.addView(root)
            // The four views are found by id and passed straight to the constructor; unlike the
            // Java bindings there is no separate bind step.
            return ChorusReadyingBinding(root, root.findViewById(R.id.avatar_click), root.findViewById(R.id.avatar_image),
                root.findViewById(R.id.nick_name), root.findViewById(R.id.tail_light))
        }
    }
}
