/*
 * Builds the countdown dialog as a StyledDialog with the fragment theme, and makes one material
 * view's background transparent once the activity is created.
 */
package com.lorrenia.ktvlib.chorus.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.R
import com.lorrenia.quasato.online.dialog.StyledDialog
import p0.a_2

abstract class BaseBottomCountDownDialog<T : a_2> : BaseDoubleButtonCountDownDialog<T>() {
    // 主要用来设置背景透明
    private fun makeBackgroundTransparent() {
        dialog?.findViewById<View>(R.id.e)?.setBackgroundResource(android.R.color.transparent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When a context exists, the parent's window background, gravity and width setup is
        // skipped, so it runs only on the fallback path.
        return context?.let { StyledDialog(it, theme) } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        makeBackgroundTransparent()
    }
}
