package com.lorrenia.quasato.shared.view.flow

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A tag of a TagGroup: a text that can be checked. */
class TagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    @JvmField
    var mIsChecked: Boolean = false
}
