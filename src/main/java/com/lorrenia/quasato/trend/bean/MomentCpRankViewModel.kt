package com.lorrenia.quasato.trend.bean

/** The couples' ranking card of the moments feed: a title, its couples and the page "see all" opens. */
class MomentCpRankViewModel {
    @JvmField
    var id: String = hashCode().toString()
    @JvmField
    var title: String? = null
    @JvmField
    var seeMoreDeeplink: String? = null
    @JvmField
    var cpRankLists: List<CpRankItemModel>? = null
}
