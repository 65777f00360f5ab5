/*
 * Builds the list adapter for the nearby guide card by turning on diff updates and dirty flags
 * with move detection off, then registering six cell types. These cover nearby users and the
 * location guide, wired to the given interaction and click listener, plus loading, no-more, action
 * and load-more rows.
 */
package app.trend.recommend

import app.binder.BinderAdapter
import app.trend.adapter.LocationGuideAdapter
import app.trend.adapter.NearbyUserAdapter
import app.trend.adapter.TweetBaseAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter

class TrendNearbyGuideCard(
    trendNearbyGuideClickListener: LocationGuideAdapter.OnGuideClickListener,
    trendNearbyUserInteractionImpl: TweetBaseAdapter.TweetInteraction,
    presentGroup: Any? = null,
    hideFollowView: Boolean = false,
    extraLogPrams: Map<String, Any>? = null
) : BinderAdapter(presentGroup) {

    init {
        setUseDiffUtil(true)
        setUseDirtyFlags(true)
        setDetectMoves(false)

        // The extra log parameters go only to the nearby user cell.
        registerCell(NearbyUserAdapter(trendNearbyUserInteractionImpl, extraLogPrams))
        registerCell(LocationGuideAdapter(trendNearbyGuideClickListener))
        registerCell(LoadingAdapter())
        registerCell(NoMoreAdapter())
        registerCell(ActionAdapter())
        registerCell(LoadMoreComponent())
    }
}
