/*
 * Sets up the list for celebrity review videos. It holds one review-card component built on the
 * given ReviewCardInteraction, then the shared loading, no-more-data, load-more, tips and
 * popular-space components.
 */
package com.lorrenia.quasato.newsing.adapter

import com.lorrenia.quasato.newsing.component.CelebrityReviewVideoComponent
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadMoreComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadTipsComponent
import com.lorrenia.quasato.shared.view.component.TrendPopularSpaceComponent
import com.lorrenia.quasato.view.common.CommonLegoAdapter

class CelebrityReviewsAdapter(
        reviewVideoInteractionImpl: CelebrityReviewVideoComponent.ReviewCardInteraction,
        presentGroup: Any? = null
) :
        CommonLegoAdapter(presentGroup) {

    init {
        // The same flag calls as the other lists here are made before any component is added:
        // setUseDiffUtil and setUseDirtyFlags true, setDetectMoves false.
        setUseDiffUtil(true)
        setUseDirtyFlags(true)
        setDetectMoves(false)
        addComponent(CelebrityReviewVideoComponent(reviewVideoInteractionImpl))
        addComponent(LoadingItemComponent())
        addComponent(NoMoreDataComponent())
        addComponent(TrendLoadMoreComponent())
        addComponent(TrendLoadTipsComponent())
        addComponent(TrendPopularSpaceComponent())
    }

}
