/*
 * An Exception that carries its message alongside an optional code kept private.
 */
package com.lorrenia.quasato.feature.hippy.exception

class STHippyException(private val code: Int?, override val message: String) : Exception(message)
