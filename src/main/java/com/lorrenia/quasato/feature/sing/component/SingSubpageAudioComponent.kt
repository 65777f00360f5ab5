/*
 * Shows an audio trend recording card on the sing subpage. It reuses the base small-recording card
 * for binding and interaction, and adds only its own layout and a tag on the reason view.
 */
package com.lorrenia.quasato.feature.sing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.feature.sing.viewholder.SingSubpageMusicViedeoViewHolder
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.trend.component.TrendBaseSmallRecordingCardComponent
import com.lorrenia.starmakerapp.R

class SingSubpageAudioComponent constructor(
    interaction: TrendBaseSmallRecordingCardComponent.Interaction<TrendTweetMusicAudioViewModel>?,
    mExtraLogPrams: Map<String, Any>? = null
) : TrendBaseSmallRecordingCardComponent<SingSubpageMusicViedeoViewHolder, TrendTweetMusicAudioViewModel>(interaction, mExtraLogPrams, true) {

    override fun createMusicViewHolder(parent: ViewGroup): SingSubpageMusicViedeoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.Ja, parent, false)
        return SingSubpageMusicViedeoViewHolder(view)
    }

    override fun onBindData(holder: SingSubpageMusicViedeoViewHolder, model: TrendTweetMusicAudioViewModel) {
        // super runs first, so the base binding is complete before the reason view's tag is set to
        // the AspectFrameLayout class object.
        super.onBindData(holder, model)
        holder.rlReason.tag = AspectFrameLayout::class.java
    }


}
