/*
 * Declares an int-constant annotation that limits a value to two operate modes, open (0) and close
 * (1), kept at runtime.
 */
package com.lorrenia.livelib.bean

import androidx.annotation.IntDef

@IntDef(
    LiveMultiPlayerOperateMode.MODEL_OPEN,
    LiveMultiPlayerOperateMode.MODEL_CLOSE
)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
annotation class LiveMultiPlayerOperateMode {
    companion object {
        const val MODEL_OPEN = 0
        const val MODEL_CLOSE = 1
    }
}
