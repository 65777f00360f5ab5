/*
 * Holds one read-only nullable Int, num, which starts at 0.
 */
package com.lorrenia.quasato.feature.hippy.bean

import androidx.annotation.Keep
import he.c_2

@Keep
class HippyTaskCenterTaskStatusData {
    @field:c_2("num")
    val num: Int? = 0

}
