/*
 * Holds the chorus_song_item views. inflate inflates the layout without attaching it, adds it to
 * parent only when asked and a parent exists, and wraps the root, whose seven properties are
 * looked up by id during construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.shared.view.avatar.AvatarView

/** Holds the views of R.layout.chorus_song_item (a queued song of the chorus room). */
class ChorusSongItemBinding private constructor(private val rootView: View) : ViewBinding {
    val tvPosition: TextView = rootView.findViewById(R.id.tv_position)
    /**
     * lavStatus, ibTop and btDelete are held only as View, so any narrower cast is left to users
     * of this holder.
     */
    val lavStatus: View = rootView.findViewById(R.id.lav_status)
    val civAvatar: AvatarView = rootView.findViewById(R.id.civ_avatar)
    val tvSongName: TextView = rootView.findViewById(R.id.tv_song_name)
    val tvSinger: TextView = rootView.findViewById(R.id.tv_singer)
    val ibTop: View = rootView.findViewById(R.id.ib_top)
    val btDelete: View = rootView.findViewById(R.id.bt_delete)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChorusSongItemBinding {
            val root = inflater.inflate(R.layout.chorus_song_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return ChorusSongItemBinding(root)
        }
    }
}
