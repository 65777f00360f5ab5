/*
 * Binds a FrameLayout dialog layout holding a Lottie animation, an avatar image and a close icon.
 * The three properties are found with findViewById when the object is constructed, and the private
 * constructor is reached only through inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.quasato.shared.resource.R

/** Holds the views of R.layout.match_game_dialog (the party square's quick-match dialog). */
class ButtonKeyOrBuilder private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * The Java result is assigned to a non-null Kotlin property, so Kotlin checks it and a missing
     * id throws during construction.
     */
    val animationView: LottieAnimationView = rootView.findViewById(R.id.animation_view)
    val avatarView: ImageView = rootView.findViewById(R.id.avatar_view)
    val ivClose: ImageView = rootView.findViewById(R.id.iv_close)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ButtonKeyOrBuilder {
            // The root must be a FrameLayout, or the cast throws ClassCastException before any
            // lookup.
            val root = inflater.inflate(R.layout.match_game_dialog, parent, false) as FrameLayout
            // With a null parent the safe call skips addView, so attachToParent true then leaves
            // the view unattached.
            if (attachToParent) parent?.addView(root)
            return ButtonKeyOrBuilder(root)
        }
    }
}
