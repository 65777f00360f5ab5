package com.lorrenia.quasato.core.toolkit

import java.util.Objects

/** Hash codes made from several values together. */
object HashUtils {
    /** One hash code of all the values, in order; equal values give equal codes. */
    @JvmStatic
    fun hash(vararg values: Any?): Int = Objects.hash(*values)
}
