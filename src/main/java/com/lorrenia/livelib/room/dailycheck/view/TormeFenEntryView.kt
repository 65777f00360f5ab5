package com.lorrenia.livelib.room.dailycheck.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.melodi.android.melodi.R

/** The live hall's daily check-in entry: it says whether the user has checked in today. */
class TormeFenEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        setState(false)
    }

    fun setState(checkedIn: Boolean) {
        isSelected = checkedIn
        text = ResourceUtils.getString(if (checkedIn) R.string.check_in_done else R.string.check_in)
    }
}
