package com.lorrenia.quasato.online.danmaku

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The strip over a page where the server's announcements fly across (DanmakuMaker adds them). */
class DanmakuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
