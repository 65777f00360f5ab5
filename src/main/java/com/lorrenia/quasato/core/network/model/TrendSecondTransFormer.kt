package com.lorrenia.quasato.core.network.model

/** The paging part of a mapped trend feed page: the next page's cursor, the tip to show and the feed's post count. */
class TrendSecondTransFormer {
    var callback: String? = null
    var tips: String? = null
    var postNum: Int? = 0
}
