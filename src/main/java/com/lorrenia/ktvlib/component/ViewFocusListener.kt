/*
 * Callback that reports when a view gains or loses focus.
 */
package com.lorrenia.ktvlib.component

import android.view.View

interface ViewFocusListener {
    fun onViewFocusChanged(view: View, hasFocus: Boolean)
}
