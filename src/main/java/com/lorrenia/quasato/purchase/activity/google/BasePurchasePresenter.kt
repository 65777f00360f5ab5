/*
 * Abstract presenter base that adds a purchase action for one product row and a retry action.
 */
package com.lorrenia.quasato.purchase.activity.google

import android.content.Context
import calc.ArithmeticView

abstract class BasePurchasePresenter<V : GooglePurchaseView>(context: Context) : ArithmeticView<V>(context) {

    abstract fun purchase(model: GoogleProductAdapter.Model)

    abstract fun onRetry()
}
