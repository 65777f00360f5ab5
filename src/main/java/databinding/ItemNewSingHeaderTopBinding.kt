/*
 * Binds a FrameLayout root by calling findViewById for each child while the object is constructed,
 * with no separate bind step. The property initializers run in declaration order, each typed
 * non-null, so an id not found fails construction at that property. inflate is the only way in,
 * since the constructor is private.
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
import com.lorrenia.quasato.user.view.AvatarListView

/** Holds the views of R.layout.item_new_sing_header_top (a sing home header's function card). */
class ItemNewSingHeaderTopBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * View.findViewById also checks rootView itself, so an id set on the root would match here.
     */
    val ivBg: ImageView = rootView.findViewById(R.id.iv_bg)
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    val tvSubtitle: TextView = rootView.findViewById(R.id.tv_subtitle)
    val avatarList: AvatarListView = rootView.findViewById(R.id.avatar_list)
    val layoutBtn: LinearLayout = rootView.findViewById(R.id.layout_btn)
    val tvBtn: TextView = rootView.findViewById(R.id.tv_btn)
    val ivBtnIcon: ImageView = rootView.findViewById(R.id.iv_btn_icon)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemNewSingHeaderTopBinding {
            // The as cast throws ClassCastException if the layout root is not a FrameLayout.
            val root = inflater.inflate(R.layout.item_new_sing_header_top, parent, false) as FrameLayout
            // With a null parent, parent?.addView is skipped, so attachToParent true then leaves
            // the root detached instead of throwing.
            if (attachToParent) parent?.addView(root)
            return ItemNewSingHeaderTopBinding(root)
        }
    }
}
