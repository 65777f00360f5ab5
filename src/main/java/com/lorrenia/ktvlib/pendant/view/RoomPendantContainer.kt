package com.lorrenia.ktvlib.pendant.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame around a room's pendants (its size and place stand for where they show). */
class RoomPendantContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
