package com.lorrenia.quasato.core.toolkit.ext

import android.view.ViewGroup

/** Removes the children from [count] on, keeping the first [count]. */
fun ViewGroup.removeViewsAfter(count: Int) {
    if (childCount > count) removeViews(count, childCount - count)
}
