package com.lorrenia.live.widget.pag

import android.content.Context
import android.util.AttributeSet
import org.libpag.PAGView

/** The app's PAG animation view: a [PAGView] that a layout or the code places and plays by path. */
open class PagAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PAGView(context, attrs, defStyleAttr)
