package com.lorrenia.quasato.element.image

import android.view.View

/** A tap on one picture of a picture grid: the picture's view and its index; true if handled. */
fun interface ItemClickListener {
    fun onItemClick(view: View, pos: Int): Boolean
}
