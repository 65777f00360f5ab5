/*
 * Backpack page that reuses all the parent's loading and only swaps the empty-state text.
 */
package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorrenia.quasato.shared.resource.R

/**
 * 碎片
 */
class GiftBagggageDebrisView(
    context: Context,
    attrs: AttributeSet?,
) :
    GiftBaggageView(context, attrs) {

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        // Runs after super.initViews, which finds the empty-state view.
        tvBaggageEmptyTv?.setText(R.string.ue0)

    }
}
