/*
 * Binds the views of the anniversary card layout so that code can fill the card. Each view is
 * looked up once by id when the binding is built. The binding is built either over a view that
 * already holds the card (bind) or over a card freshly inflated (inflate). getRoot returns that
 * same view.
 */
package fd0

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.view.ProfileUserNameView

/** Holds the views of R.layout.couple_commemorate_card (the anniversary card), in the dialog or alone. */
class AtUserModel private constructor(private val rootView: View) : ViewBinding {
    /**
     * Kotlin checks each lookup for null, because the properties are declared non-null, so a
     * layout that lacks any of these ids throws NullPointerException when the binding is built.
     */
    val cardView: View = rootView.findViewById(R.id.card_view)
    val ivBackground: ImageView = rootView.findViewById(R.id.iv_background)
    val ivAvatarLeft: ImageView = rootView.findViewById(R.id.iv_avatar_left)
    val ivAvatarRight: ImageView = rootView.findViewById(R.id.iv_avatar_right)
    val userNameLeft: ProfileUserNameView = rootView.findViewById(R.id.user_name_left)
    val userNameRight: ProfileUserNameView = rootView.findViewById(R.id.user_name_right)
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    val tvNumber1: TextView = rootView.findViewById(R.id.tv_number1)
    val tvNumber2: TextView = rootView.findViewById(R.id.tv_number2)
    val tvNumber3: TextView = rootView.findViewById(R.id.tv_number3)
    val tvNumber4: TextView = rootView.findViewById(R.id.tv_number4)
    val tvNumber5: TextView = rootView.findViewById(R.id.tv_number5)

    override fun getRoot(): View = rootView

    companion object {
        /** The card's views under [view] (the card itself, or a layout that includes it). */
        @JvmStatic
        fun bind(view: View): AtUserModel = AtUserModel(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AtUserModel {
            // Passing parent with attach false keeps the layout params that the parent type makes
            // from the XML. Attaching is done by hand below, and is skipped silently when parent
            // is null.
            val root = inflater.inflate(R.layout.couple_commemorate_card, parent, false)
            if (attachToParent) parent?.addView(root)
            return AtUserModel(root)
        }
    }
}
