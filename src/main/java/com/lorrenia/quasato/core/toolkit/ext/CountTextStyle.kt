package com.lorrenia.quasato.core.toolkit.ext

import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** A count (shares, likes) shrinks to fit its view instead of being cut off. */
fun TextView.applyNumberStyle() =
    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

fun applyCountTextStyle(view: TextView) = view.applyNumberStyle()
