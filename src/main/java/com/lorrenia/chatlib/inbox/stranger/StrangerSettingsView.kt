/*
 * Lists the callbacks the stranger settings presenter drives: loading around each request, the
 * fetched silent result, and success or error of a silent change.
 */
package com.lorrenia.chatlib.inbox.stranger

import com.lorrenia.chatlib.bean.GetStrangerSilentResult
import com.lorrenia.quasato.core.mvp.MvpView

interface StrangerSettingsView : MvpView {
    fun showLoading()

    fun hideLoading()

    fun showSilentSettings(result: GetStrangerSilentResult?)

    fun showError(message: String)

    fun showToggleError(silent: Boolean, message: String)

    fun onSilentToggled(silent: Boolean)
}
