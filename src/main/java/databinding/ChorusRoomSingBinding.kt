/*
 * Holds the chorus_room_sing view tree. The private constructor takes the root, and every property
 * resolves its view by id with findViewById when the object is created, in declaration order. The
 * companion's inflate, exposed to Java as a static method, inflates the layout and wraps the root.
 * There is no bind step, so a missing id or a view of another class throws while the object is
 * being constructed, and the error does not name the id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.baserecord.view.PracticeScoreView
import com.lorrenia.baserecord.view.RecordCountDownPoint
import com.lorrenia.baserecord.view.intonation.IntonationView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.chorus.view.ChorusAvatarView
import com.lorrenia.ktvlib.chorus.view.ChorusProgressButton

/** Holds the views of R.layout.chorus_room_sing (the chorus room's sing page). */
class ChorusRoomSingBinding private constructor(private val rootView: View) : ViewBinding {
    val tvSongName: TextView = rootView.findViewById(R.id.tv_song_name)
    val mChorusAvatarView: ChorusAvatarView = rootView.findViewById(R.id.chorus_avatar_view)
    /**
     * Several buttons are typed only as View, so only View members are reachable through them;
     * btnAccompany, btnChorusOpt and btnSongSheet keep narrower types.
     */
    val ivHelp: View = rootView.findViewById(R.id.iv_help)
    val grearLayout: PracticeScoreView = rootView.findViewById(R.id.grear_layout)
    val pitchView: IntonationView = rootView.findViewById(R.id.pitch_view)
    val lrcView: RecordLyricView = rootView.findViewById(R.id.lrc_view)
    val countDown3: RecordCountDownPoint = rootView.findViewById(R.id.count_down3)
    val tvSongPosition: TextView = rootView.findViewById(R.id.tv_song_position)
    val pbSongProgress: ProgressBar = rootView.findViewById(R.id.pb_song_progress)
    val tvSongDuration: TextView = rootView.findViewById(R.id.tv_song_duration)
    val btnSkip: View = rootView.findViewById(R.id.btn_skip)
    val btnAccompany: ImageView = rootView.findViewById(R.id.btn_accompany)
    val btnEffect: View = rootView.findViewById(R.id.btn_effect)
    val btnSwitchSong: View = rootView.findViewById(R.id.btn_switch_song)
    val btnChorusOpt: ChorusProgressButton = rootView.findViewById(R.id.btn_chorus_opt)
    val joinChorusTv: TextView = rootView.findViewById(R.id.join_chorus_tv)
    val chorusDownloadingCorner: TextView = rootView.findViewById(R.id.chorus_downloading_corner)
    val btnSongSheet: ChorusProgressButton = rootView.findViewById(R.id.btn_song_sheet)
    val directlySingTv: TextView = rootView.findViewById(R.id.directly_sing_tv)
    val downloadingText: TextView = rootView.findViewById(R.id.downloading_text)
    val songQueCountTv: TextView = rootView.findViewById(R.id.song_que_count_tv)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChorusRoomSingBinding {
            val root = inflater.inflate(R.layout.chorus_room_sing, parent, false)
            // If attachToParent is true but parent is null, the safe call skips addView silently
            // and the root stays detached.
            if (attachToParent) parent?.addView(root)
            // Each findViewById runs here, once; the properties are not refreshed if the tree
            // changes later.
            return ChorusRoomSingBinding(root)
        }
    }
}
