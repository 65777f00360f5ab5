package com.lorrenia.ktvlib.sud.seat

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The Sud game room's seat relation layer under the seat grid ([SudGameSeatView] binds it). The grid shows no
 * intimacy relations (its updateIntimacy does nothing), so the layer draws nothing.
 */
class SudGameSeatRelationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
