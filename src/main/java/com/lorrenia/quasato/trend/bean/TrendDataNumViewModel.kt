/*
 * Holds one text line keyed by the instance's identity hash string.
 */
package com.lorrenia.quasato.trend.bean

class TrendDataNumViewModel {
    @JvmField
    var id: String = hashCode().toString()
    @JvmField
    var content: CharSequence = ""
}
