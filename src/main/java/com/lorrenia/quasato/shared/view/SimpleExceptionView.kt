/*
 * A vertical LinearLayout whose ViewSimpleExceptionBinding inflates its layout into this view the
 * first time binding is read.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.ViewSimpleExceptionBinding

class SimpleExceptionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding: ViewSimpleExceptionBinding by lazy {
        ViewSimpleExceptionBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        orientation = VERTICAL
    }

}
