/*
 * Sets up the nearby-user list adapter by switching on diffing with dirty flags and registering
 * six components on CommonLegoAdapter. The constructor's interaction and log parameters go into
 * the user component, and the guide listener goes into the location-guide component; the other
 * four components are built with no arguments.
 */
package com.lorrenia.quasato.trend.adapter

import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadMoreComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadTipsComponent
import com.lorrenia.quasato.trend.component.TrendNearbyGuideLocationComponent
import com.lorrenia.quasato.trend.component.TrendNearbyUserComponent
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.view.common.CommonLegoAdapter

class TrendNearbyUserAdapter(
    trendNearbyGuideClickListener: TrendNearbyGuideLocationComponent.ClickListener,
    trendNearbyUserInteractionImpl: TweetUserComponent.TweetUserInteraction,
    presentGroup: Any? = null,
    hideFollowView: Boolean = false,
    extraLogPrams:Map<String,Any?>? = null
) : CommonLegoAdapter(presentGroup) {
    init {
        // The same three settings, diffing and dirty flags on with move detection off, are applied
        // in the recording adapter.
        setUseDiffUtil(true)
        setUseDirtyFlags(true)
        detectMoves = false
        // extraLogPrams is handed on to the user component as it is, null included.
        addComponent(TrendNearbyUserComponent(
            trendNearbyUserInteractionImpl,
            extraLogPrams
        ))
        addComponent(TrendNearbyGuideLocationComponent(trendNearbyGuideClickListener))

        addComponent(LoadingItemComponent())
        addComponent(NoMoreDataComponent())
        addComponent(TrendLoadMoreComponent())
        addComponent(TrendLoadTipsComponent())
    }
}
