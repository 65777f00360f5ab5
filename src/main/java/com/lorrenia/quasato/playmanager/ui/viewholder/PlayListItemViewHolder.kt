/*
 * Binds one playlist row: cover art through Glide, song and stage names, an optional grade, and a
 * highlight with a wave bar when the row's media matches PlaylistManager's current item. Holders
 * are recycled, so every branch sets visibility and colour explicitly and no state carries over
 * from a previous row.
 */
package com.lorrenia.quasato.playmanager.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bj0.NumberFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.playmanager.ui.model.PlayListItemViewModel
import com.lorrenia.quasato.shared.view.MusicWaveBar
import com.lorrenia.starmakerapp.R
import com.bumptech.glide.load.MultiTransformation

class PlayListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val waveBar: MusicWaveBar by bindView(R.id.js)
    private val tvCover: ImageView by bindView(R.id.jg)
    private val tvSongName: TextView by bindView(R.id.JL)
    private val tvUserName: TextView by bindView(R.id.fN)
    private val tvGrade: TextView by bindView(R.id.SG)
    val ivMore: ImageView by bindView(R.id.ki)

    /**
     * Converted once per holder from 4 dp and passed to the cover transformation.
     */
    private val cornerRadius = DensityUtils.dpToPx(4f)

    fun bind(model: PlayListItemViewModel) {
        // Image loading is skipped for a dead context. The same drawable serves as both
        // placeholder and error image, and dontAnimate shows the result without a transition.
        if (itemView.context.isContextAlive) {
            Glide.with(itemView).load(model.mediaSrcEntity.getImageUrl()).placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
                .error(com.lorrenia.quasato.shared.resource.R.drawable.M)
                .transform(MultiTransformation(l_2(), g0_2(cornerRadius)))
                .dontAnimate().into(tvCover)
        }
        tvSongName.text = model.mediaSrcEntity.getSongName()
        tvUserName.text = model.mediaSrcEntity.getStageName()

        val grade = model.mediaSrcEntity.getRecordings()?.recording?.grade
        // A null grade makes the comparison false, so a null grade and an empty one both hide the
        // view.
        if (grade?.isNotEmpty() == true) {
            tvGrade.visibility = View.VISIBLE
            tvGrade.text = NumberFormatter.buildColoredText(grade, ResourceUtils.getColor(R.color.o), 11)
        } else {
            tvGrade.visibility = View.GONE
        }
        // A row counts as current only when both the recording and the collection type match, so
        // the same recording in another collection stays unhighlighted.
        if (model.mediaSrcEntity.isSameRecording(PlaylistManager.getCurrent()?.mediaId ?: "")
            && model.mediaSrcEntity.collectionType == PlaylistManager.getCurrent()?.collectionType
        ) {
            tvSongName.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.G0))
            waveBar.visibility = View.VISIBLE
            // The wave bar's state is taken from PlayerManager when the row is bound, so it
            // changes only when the row is rebound.
            if (PlayerManager.getInstance().isPlaying()) {
                waveBar.stop()
            } else {
                waveBar.show()
            }

        } else {
            tvSongName.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.H))
            waveBar.stop()
            waveBar.visibility = View.GONE
        }
    }
}
