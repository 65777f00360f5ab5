/*
 * Binds the views of the anniversary card dialog layout. Every view is looked up once by id while
 * the binding is constructed. Only inflate creates an instance, and getRoot returns the inflated
 * FrameLayout.
 */
package fd0

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.shared.resource.R

/** Holds the views of R.layout.dialog_couple_commemorate (the anniversary card dialog; the card is couple_commemorate_card). */
class ButtonKeyOrBuilder private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * These lookups run in declaration order during construction; a missing id fails with
     * NullPointerException on the first absent view.
     */
    val loadingView: View = rootView.findViewById(R.id.loading_view)
    val contentView: FrameLayout = rootView.findViewById(R.id.content_view)
    val scaledView: FrameLayout = rootView.findViewById(R.id.scaled_view)
    val mirrorViewStart: ImageView = rootView.findViewById(R.id.mirror_view_start)
    val mirrorViewEnd: ImageView = rootView.findViewById(R.id.mirror_view_end)
    val flipView: ImageView = rootView.findViewById(R.id.flip_view)
    val bottomBtnContainer: LinearLayout = rootView.findViewById(R.id.bottom_btn_container)
    val btnDownload: ImageView = rootView.findViewById(R.id.btn_download)
    val btnMain: TextView = rootView.findViewById(R.id.btn_main)
    val btnShare: ImageView = rootView.findViewById(R.id.btn_share)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ButtonKeyOrBuilder {
            // The cast throws ClassCastException unless the layout's top element is a FrameLayout.
            // The parent is given only for layout params; the addView below attaches it, and does
            // nothing when parent is null.
            val root = inflater.inflate(R.layout.dialog_couple_commemorate, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(root)
            return ButtonKeyOrBuilder(root)
        }
    }
}
