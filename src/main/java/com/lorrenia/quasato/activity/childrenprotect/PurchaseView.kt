/*
 * Result and loading callbacks for the parental purchase screen.
 */
package com.lorrenia.quasato.activity.childrenprotect

import com.lorrenia.quasato.core.mvp.MvpView

interface PurchaseView : MvpView {

    fun onPurchaseResult(deeplink: String?)

    fun showLoading()
    fun hideLoading()
}
