/*
 * Wraps a single non-null prompt string, exposed to Java as a plain field.
 */
package com.lorrenia.quasato.ktv.bean

import androidx.annotation.Keep

@Keep
data class EmptyBean(
    @JvmField val prompt: String,
)
