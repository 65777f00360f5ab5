/*
 * Adapter holding one feedback option component, which receives the optional click listener.
 */
package com.lorrenia.quasato.search.adapter

import app.binder.BinderAdapter
import com.lorrenia.quasato.search.component.FeedbackOptionComponent

class SearchFooterAdapter(onClickListener: ClickListener? = null) : BinderAdapter() {
    interface ClickListener {
        fun onClick()
    }

    init {
        setUseDirtyFlags(true)
        setUseDiffUtil(true)
        // Diffing ignores moves; settings precede registration.
        setDetectMoves(false)
        register(FeedbackOptionComponent(onClickListener))
    }
}
