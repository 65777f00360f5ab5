package com.lorrenia.common.view

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.core.toolkit.qmui.widget.QMUITranslucentTopBar

/** [QMUITranslucentTopBar] (a bar padded under the translucent status bar) under the name these importers (Java among them) use. */
open class TranslucentTopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    QMUITranslucentTopBar(context, attrs)
