/*
 * Lists five request states. Keep stops code shrinking from removing or renaming them.
 */
package com.lorrenia.shoplib.data

import androidx.annotation.Keep

@Keep
enum class ReqState {
    LOADING, SUCCESS, FAIL, EMPTY, PULL_REFRESH
}
