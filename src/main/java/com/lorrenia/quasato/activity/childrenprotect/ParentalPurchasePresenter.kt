/*
 * Declares startPurchase and a public plusSign string that the subclass appends to its fallback
 * failure toast.
 */
package com.lorrenia.quasato.activity.childrenprotect

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class ParentalPurchasePresenter : BasePresenter<PurchaseView>() {

    abstract fun startPurchase()

    private val minusSign = "-"
    private val timesSign = "x"
    val plusSign = "+"
}
