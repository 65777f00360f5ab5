/*
 * Builds the dialog with o1_2 when a context exists, which skips the parent onCreateDialog and its
 * cancel, sizing and back-key setup. After the activity is created, it makes the view with id
 * R.id.e transparent.
 */
package com.lorrenia.quasato.online.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.R
import jp0.o1_2

abstract class BaseBottomCountDownDialog<T : z3.a_2> : BaseDoubleButtonCountDownDialog<T>() {

    private fun makeBackgroundTransparent() {
        dialog?.findViewById<View>(R.id.e)?.setBackgroundResource(android.R.color.transparent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        makeBackgroundTransparent()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let {
            o1_2(it, theme)
        } ?: super.onCreateDialog(savedInstanceState)
    }
}
