/*
 * Builds the adapter for a sing subpage feed by registering one component for each card type, plus
 * loading, no-more, load-more, tips and nearby-guide rows. Each card gets its interaction callback
 * and the shared extra log parameters. When a row attaches inside a staggered grid, status and
 * guide rows are set to span every column, and content cards stay in one column.
 */
package com.lorrenia.quasato.feature.sing.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.lorrenia.quasato.feature.sing.component.SingSubpageAudioComponent
import com.lorrenia.quasato.feature.sing.component.SingSubpageFplComponent
import com.lorrenia.quasato.feature.sing.component.SingSubpageMusicVideoComponent
import com.lorrenia.quasato.feature.sing.component.SingSubpageNearbyGuideLocationComponent
import com.lorrenia.quasato.feature.sing.component.SingSubpagePublishComponent
import com.lorrenia.quasato.feature.sing.component.SingSubpageVideoComponent
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadMoreComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadTipsComponent
import com.lorrenia.quasato.shared.view.component.TrendPopularSpaceComponent
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.component.TrendBaseSmallPostCardComponent
import com.lorrenia.quasato.trend.component.TrendBaseSmallRecordingCardComponent
import com.lorrenia.quasato.trend.component.TrendNearbyGuideLocationComponent
import com.lorrenia.quasato.trend.component.TrendPopularImageComponent
import app.trend.adapter.LogCallback as PublishInteraction
import com.lorrenia.quasato.view.common.CommonLegoAdapter

/**
 * Each interaction argument goes to exactly one component in init. presentGroup is passed
 * unchanged to CommonLegoAdapter. extraLogPrams may be null and is shared by the six card
 * components; SingSubpageFplComponent takes it as its first argument instead of its second.
 */
class NewSingSubpageAdapter(
    trendTweetMusicAudioInteractionImpl: TrendBaseSmallRecordingCardComponent.Interaction<TrendTweetMusicAudioViewModel>,
    trendTweetMusicVideoInteractionImpl: TrendBaseSmallRecordingCardComponent.Interaction<TrendTweetMusicVideoViewModel>,
    trendTweetVideoInteractionImpl: TrendBaseSmallPostCardComponent.Interaction<TrendTweetVideoViewModel>,
    trendTweetImageInteractionImpl: TrendBaseSmallPostCardComponent.Interaction<TrendTweetImageViewModel>,
    trendPopularPublishInteractionImpl: PublishInteraction,
    trendNearbyGuideClickListener: TrendNearbyGuideLocationComponent.ClickListener,
    singSubpageFplInteraction: SingSubpageFplComponent.FplInteraction,
    presentGroup: Any? = null,
    extraLogPrams: Map<String, Any>? = null
) : CommonLegoAdapter(presentGroup) {

    init {
        D(true)
        A(true)
        C(false)
        x(SingSubpageAudioComponent(trendTweetMusicAudioInteractionImpl, extraLogPrams))
        x(SingSubpageMusicVideoComponent(trendTweetMusicVideoInteractionImpl, extraLogPrams))
        x(SingSubpageVideoComponent(trendTweetVideoInteractionImpl, extraLogPrams))
        x(TrendPopularImageComponent(trendTweetImageInteractionImpl, extraLogPrams))
        x(SingSubpagePublishComponent(trendPopularPublishInteractionImpl, extraLogPrams))
        x(SingSubpageFplComponent(extraLogPrams, singSubpageFplInteraction))
        // The four status rows below and the nearby-guide row take no log parameters.
        x(LoadingItemComponent())
        x(NoMoreDataComponent())
        x(TrendLoadMoreComponent())
        x(TrendLoadTipsComponent())
        x(SingSubpageNearbyGuideLocationComponent(trendNearbyGuideClickListener))
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The layout params are StaggeredGridLayoutManager.LayoutParams only when the RecyclerView
        // uses a staggered grid. Under any other layout manager, or before params exist, the check
        // fails and nothing changes.
        val lp = holder.itemView.layoutParams
        if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams)
            // The flag is assigned on every attach, true or false, so it always follows the
            // holder's type. For example, a LoadingItemComponent row becomes full span, while a
            // SingSubpageAudioComponent card matches none of the checks, gets false and fills one
            // column.
            lp.isFullSpan = (holder is LoadingItemComponent.ViewHolder)
                    || holder is NoMoreDataComponent.Holder
                    || holder is TrendLoadTipsComponent.ViewHolder
                    || holder is TrendLoadMoreComponent.ViewHolder
                    || holder is TrendPopularSpaceComponent.ViewHolder
                    || holder is TrendNearbyGuideLocationComponent.ViewHolder
    }
}
