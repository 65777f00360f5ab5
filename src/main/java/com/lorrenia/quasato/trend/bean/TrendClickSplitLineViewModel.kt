/*
 * Holds a clickable split line's text, loading flag, callback string and link, keyed by its
 * identity hash code.
 */
package com.lorrenia.quasato.trend.bean

class TrendClickSplitLineViewModel {
    @JvmField
    var isLoading: Boolean = false
    @JvmField
    var index: String = hashCode().toString()
    @JvmField
    var content: CharSequence = ""
    @JvmField
    var callback: String = ""
    @JvmField
    var link: String = ""
}
