package com.lorrenia.quasato.general.view.hashtag

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import com.lorrenia.quasato.general.view.hashtag.model.AtTag

/** A mentioned user ("@name") in a text, drawn in the mention colour; mTag says who it is. */
open class AtTagSpan(color: Int = Color.parseColor("#1D9BF0")) : ForegroundColorSpan(color) {
    var mTag: AtTag = AtTag()
}
