package com.lorrenia.chatlib.chat.component.base

import android.graphics.Point
import android.view.View
import com.lorrenia.chatlib.chat.model.MessageModel

/** A long press on a chat cell, with the point the finger went down at (where a menu opens). */
interface CellLongPressListener {
    fun onLongPress(view: View, model: MessageModel, fingerDownPoint: Point)
}
