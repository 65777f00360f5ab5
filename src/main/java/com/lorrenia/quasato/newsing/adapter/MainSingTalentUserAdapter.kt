/*
 * Sets up the talent-star user list. It holds a user component built from the interaction and
 * extra log parameters, plus header, tips, rule, loading, load-more and no-more-data components.
 * setUseDiffUtil and setUseDirtyFlags are called with true and setDetectMoves with false.
 */
package com.lorrenia.quasato.newsing.adapter

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.newsing.component.MainSingSubTalentStarUserComponent
import com.lorrenia.quasato.newsing.component.TalentStarHeaderComponent
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadMoreComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadTipsComponent
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendCommonRuleComponent
import com.lorrenia.quasato.view.common.CommonLegoAdapter

class MainSingTalentUserAdapter(
        userInteractionImpl: TweetUserComponent.TweetUserInteraction,
        presentGroup: Any? = null,
        extraLogPrams: Map<String, Any>? = null
) :
        CommonLegoAdapter(presentGroup) {
    init {
        setUseDiffUtil(true)
        setUseDirtyFlags(true)
        setDetectMoves(false)
        addComponent(MainSingSubTalentStarUserComponent(userInteractionImpl, extraLogPrams))
        addComponent(TalentStarHeaderComponent())
        addComponent(TrendLoadTipsComponent())
        // The rule component receives 16dp converted to pixels once, when the adapter is
        // constructed, and keeps that value for the adapter's life.
        addComponent(TrendCommonRuleComponent(ResourceUtils.dpToPx(16)))
        addComponent(LoadingItemComponent())
        addComponent(TrendLoadMoreComponent())
        addComponent(NoMoreDataComponent())
    }
}
