/*
 * Inflates the magic stage sing layout into a constraint root and finds its score, intonation,
 * lyric, countdown, progress, time and control views as the binding is built. The property
 * initializers run in declaration order inside the private constructor, which only the companion's
 * inflate calls. Each inflated root is therefore searched once per view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.baserecord.view.PracticeScoreView
import com.lorrenia.baserecord.view.RecordCountDownPoint
import com.lorrenia.baserecord.view.intonation.IntonationView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.chorus.view.ChorusAvatarView
import com.lorrenia.ktvlib.magicstage.view.MagicStageFrameAnimView

/** Holds the views of R.layout.magic_stage_sing (the magic stage's sing page). */
class MagicStageSingBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    val scoreView: PracticeScoreView = rootView.findViewById(R.id.magic_stage_sing_score)
    /**
     * Found under the id En, unlike the neighbouring views, whose ids share the magic_stage_sing
     * prefix.
     */
    val ivIntonation: IntonationView = rootView.findViewById(R.id.En)
    val intonationIndicatorView: ChorusAvatarView = rootView.findViewById(R.id.magic_stage_sing_indicator)
    val animIntonation: MagicStageFrameAnimView = rootView.findViewById(R.id.magic_stage_sing_anim)
    val singContainer: View = rootView.findViewById(R.id.magic_stage_sing_container)
    val lyricView: RecordLyricView = rootView.findViewById(R.id.magic_stage_sing_lyric)
    val countDownPoint: RecordCountDownPoint = rootView.findViewById(R.id.magic_stage_sing_count_down)
    val progressBar: ProgressBar = rootView.findViewById(R.id.magic_stage_sing_progress)
    val timeText: TextView = rootView.findViewById(R.id.magic_stage_sing_time)
    val singTone: View = rootView.findViewById(R.id.magic_stage_sing_tone)
    val leaveChorus: View = rootView.findViewById(R.id.magic_stage_sing_leave)
    val leaderControls: View = rootView.findViewById(R.id.magic_stage_sing_leader)
    val endSinging: View = rootView.findViewById(R.id.magic_stage_sing_end)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MagicStageSingBinding {
            // The cast throws ClassCastException if the layout root is not a ConstraintLayout; it
            // happens before any child lookup.
            val root = inflater.inflate(R.layout.magic_stage_sing, parent, false) as ConstraintLayout
            // When attachToParent is true but there is no parent, the ?. call skips the add and
            // the root stays detached.
            if (attachToParent) parent?.addView(root)
            return MagicStageSingBinding(root)
        }
    }
}
