package com.lorrenia.ktvlib.game.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The game room's quick switch button: a tap asks for a quick match into another room. */
class GameQuickSwitchRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface QuickMatchAction {
        fun onQuickMatch()
    }

    fun setQuickMatchAction(action: QuickMatchAction?) {
        setOnClickListener { action?.onQuickMatch() }
    }
}
