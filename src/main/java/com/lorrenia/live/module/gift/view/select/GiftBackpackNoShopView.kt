/*
 * Backpack gift view without a shop entry: once the parent view is built, it hides the purchase
 * text and sets other empty-state text.
 */
package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftShopInfo

class GiftBackpackNoShopView(context: Context, attrs: AttributeSet?) : GiftBackpackView(context, attrs) {
    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        tvPurchase?.visibility = View.GONE
        tvBaggageEmptyTv?.setText(R.string.X)
    }

    /**
     * Left empty so the parent's purchase-visibility logic never runs.
     */
    override fun setPurchaseState(shopInfo: GiftShopInfo?) {
    }
}
