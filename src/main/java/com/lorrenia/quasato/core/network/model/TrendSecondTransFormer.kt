package com.lorrenia.quasato.core.network.model

/** The paging part of a mapped trend feed page: the next page's cursor and the tip to show. */
class TrendSecondTransFormer {
    var callback: String? = null
    var tips: String? = null
}
