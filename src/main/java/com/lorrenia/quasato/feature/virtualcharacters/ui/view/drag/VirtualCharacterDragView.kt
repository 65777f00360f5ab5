package com.lorrenia.quasato.feature.virtualcharacters.ui.view.drag

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The profile's draggable frame that holds the character engine's view (dragged by `StickyAnimation`). */
class VirtualCharacterDragView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
