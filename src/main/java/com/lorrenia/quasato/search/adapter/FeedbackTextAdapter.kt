/*
 * Lego adapter holding a single search feedback text component, with diff-based updates and dirty
 * flags on and move detection off; the optional click listener is passed straight to that
 * component.
 */
package com.lorrenia.quasato.search.adapter

import com.lorrenia.quasato.search.component.SearchFeedbackTextComponent
import com.lorrenia.quasato.view.common.CommonLegoAdapter

class FeedbackTextAdapter(onClickListener: ClickListener? = null) : CommonLegoAdapter() {

    init {
        isUseDiffUtil = true
        isUseDirtyFlags = true
        isDetectMoves = false
        addComponent(SearchFeedbackTextComponent(onClickListener))
    }

    interface ClickListener {
        fun onClick()
    }

}
