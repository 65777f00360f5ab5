/*
 * Screen callbacks for the age check: a teenager dialog that runs a follow-up block, the final
 * result, and loading state.
 */
package com.lorrenia.quasato.activity.childrenprotect

import com.lorrenia.quasato.core.mvp.MvpView
import java.util.Date

interface AgeVerifyView : MvpView{
    fun showTeenagerDialog(calendar: Date, block: () -> Unit)
    fun showAgeResult(isTeenager : Boolean, deeplink: String?, openWebVerify: Boolean)
    fun showLoading()
    fun hideLoading()
}
