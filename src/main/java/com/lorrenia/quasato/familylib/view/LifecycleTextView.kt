/*
 * Text view that calls a replaceable callback each time it is detached from its window, after the
 * superclass handles detachment.
 */
package com.lorrenia.quasato.familylib.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class LifecycleTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    var detachedWindowListener: () -> Unit = {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachedWindowListener()
    }
}
