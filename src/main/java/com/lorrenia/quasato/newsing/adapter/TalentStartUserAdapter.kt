/*
 * Sets up a list adapter built on CommonLegoAdapter by registering seven item components in a
 * fixed order. The user interaction callback and the extra log parameters go only to
 * TalentStarUserComponent. presentGroup is handed straight to the base class. The rule component
 * gets a 16 dp value converted to pixels.
 */
package com.lorrenia.quasato.newsing.adapter

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.newsing.component.TalentStarHeaderComponent
import com.lorrenia.quasato.newsing.component.TalentStarUserComponent
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadMoreComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadTipsComponent
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendCommonRuleComponent
import com.lorrenia.quasato.view.common.CommonLegoAdapter

class TalentStartUserAdapter(
        userInteractionImpl: TweetUserComponent.TweetUserInteraction,
        presentGroup: Any? = null,
        extraLogPrams: Map<String, Any>? = null
) : CommonLegoAdapter(presentGroup) {

    /**
     * The three base-class flags are set before any component is registered; moves are not
     * detected.
     */
    init {
        useDiffUtil = true
        useDirtyFlags = true
        isDetectMoves = false
        addComponent(TalentStarUserComponent(userInteractionImpl, extraLogPrams))
        addComponent(TalentStarHeaderComponent())
        addComponent(TrendLoadTipsComponent())
        addComponent(TrendCommonRuleComponent(ResourceUtils.dpToPx(16)))
        addComponent(LoadingItemComponent())
        addComponent(TrendLoadMoreComponent())
        addComponent(NoMoreDataComponent())
    }
}
