package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.common.view.STLoadingView

/** The inline loading spinner under the name the shared views and the KTV pages use. */
class STLoadingViewOptimized @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : STLoadingView(context, attrs, defStyleAttr)
