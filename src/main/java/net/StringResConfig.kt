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

    /** The no-network text (the title's). */
    @StringRes
    fun getLackOfNetworkRes(): Int = titleResId

    /** The failed-request text (the message's). */
    @StringRes
    fun getNetDataFailedRes(): Int = messageResId

    fun validateBody(body: Map<String, Any>): Map<String, Any> = body
}
