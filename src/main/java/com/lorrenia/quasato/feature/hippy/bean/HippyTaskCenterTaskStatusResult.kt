/*
 * Wraps one HippyTaskCenterTaskStatusData that is null by default and can be assigned only from
 * inside the class.
 */
package com.lorrenia.quasato.feature.hippy.bean

import androidx.annotation.Keep
import he.c_2

@Keep
class HippyTaskCenterTaskStatusResult {
    @field:c_2("data")
    var data: HippyTaskCenterTaskStatusData? = null
        private set

}
