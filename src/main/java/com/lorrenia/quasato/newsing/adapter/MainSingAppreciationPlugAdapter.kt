/*
 * Adapter with a single component, MainSingSubAppreciationPlugComponent, given the user
 * interaction and extra log parameters. It calls setUseDiffUtil and setUseDirtyFlags with true and
 * setDetectMoves with false.
 */
package com.lorrenia.quasato.newsing.adapter

import com.lorrenia.quasato.newsing.component.MainSingSubAppreciationPlugComponent
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.view.common.CommonLegoAdapter

class MainSingAppreciationPlugAdapter(
        userInteractionImpl: TweetUserComponent.TweetUserInteraction,
        presentGroup: Any? = null,
        extraLogPrams: Map<String, Any>? = null
) :
        CommonLegoAdapter(presentGroup) {

    init {
        setUseDiffUtil(true)
        setUseDirtyFlags(true)
        setDetectMoves(false)
        addComponent(MainSingSubAppreciationPlugComponent(userInteractionImpl, extraLogPrams))
    }
}
