package com.lorrenia.quasato.general.view.hashtag

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import com.lorrenia.quasato.general.view.hashtag.model.AtTag

/** A mentioned user ("@name") in a text, drawn in the mention colour; mTag says who it is. */
class AtTagSpan : ForegroundColorSpan(Color.parseColor("#1D9BF0")) {
    var mTag: AtTag = AtTag()
}
