/*
 * Maps gender codes 1, 2 and 3 to their drawable ids; any other code yields -1.
 */
package com.lorrenia.quasato.online.component

import com.lorrenia.quasato.onlinelib.R

fun Int.genderToIcon(): Int = when (this) {
    1 -> R.drawable.ic_gender_1
    2 -> R.drawable.ic_gender_2
    3 -> R.drawable.ic_gender_3
    else -> -1
}
