/*
 * Holds a nullable title and description for a split row, keyed by the instance's identity hash
 * string.
 */
package com.lorrenia.quasato.trend.bean

class TrendSplitViewModel {
    @JvmField
    var id: String = hashCode().toString()
    @JvmField
    var title: String? = null
    @JvmField
    var desc: String? = null
}
