package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * 房间模式切换控件
 */
class RoomModeSwitchView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
