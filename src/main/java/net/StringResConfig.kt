package net

import androidx.annotation.StringRes

/**
 * Global mutable holder; both resource ids stay 0 until set, and validateBody returns its input
 * unchanged.
 */
object StringResConfig {
    @StringRes
    var titleResId: Int = 0

    @StringRes
    var messageResId: Int = 0

    fun validateBody(body: Map<String, Any>): Map<String, Any> = body
}
