/*
 * Removes all children from fromIndex onward, keeping earlier ones.
 */
package com.lorrenia.ktvlib.component

import android.view.ViewGroup

fun ViewGroup.removeChildrenFrom(fromIndex: Int) {
    while (childCount > fromIndex) {
        // Later children shift down, so fromIndex is removed repeatedly.
        removeViewAt(fromIndex)
    }
}
