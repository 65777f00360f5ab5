/*
 * Binds a small recording card that shows a duet label for collab-invite recordings and a music
 * name otherwise. Tapping the label launches playback of the music's recordings at this card's
 * position under a fixed "duet_celebrity" page info. The card ratio is constant.
 */
package com.lorrenia.quasato.newsing.holder

import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.viewholder.TrendBaseSmallRecordingCardViewHolder
import com.lorrenia.starmakerapp.R
import launcher.RecordingPlayLauncher
import pageinfo.PageNameProvider

class CelebrityDuetMusicVideoViewHolder(itemView: View) : TrendBaseSmallRecordingCardViewHolder(itemView) {

    val tvDuet: TextView by bindView(R.id.XF)

    override fun bindModel(model: TrendTweetMusicViewModel) {
        super.bindModel(model)
        tvDuet.setOnClickListener { onDuetClicked(model, it) }
        btnRemove.visibility = if (model.isSupportCardClose) View.VISIBLE else View.GONE
        // If music or recording is null, both comparisons fail and both the duet label and the
        // name are hidden.
        tvDuet.visibility = if (model.music?.recording?.isCollabInvite() == true) View.VISIBLE else View.GONE
        txtMusicName.visibility = if (model.music?.recording?.isCollabInvite() == false) View.VISIBLE else View.GONE
    }

    private fun onDuetClicked(model: TrendTweetMusicViewModel, v: View) {
        RecordingPlayLauncher.launch(tvDuet.context, model.theMusic?.recordings, adapterPosition, DuetCelebrityPageInfo())
    }

    override fun setupCardRatio(model: TrendTweetMusicViewModel) {
        // The ratio is fixed regardless of the model.
        cloudCard.setAspectRatio(1.5882353f)
    }

    class DuetCelebrityPageInfo : PageNameProvider {
        override fun getCurrentPageName(): String {
            return "duet_celebrity"
        }

        override fun getSourceName(): String {
            return "duet_celebrity"
        }

    }
}
