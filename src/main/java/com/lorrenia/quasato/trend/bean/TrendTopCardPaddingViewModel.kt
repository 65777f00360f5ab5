package com.lorrenia.quasato.trend.bean

/** The blank strip above the first card of a trend feed; id is taken from the instance, like the other cards. */
class TrendTopCardPaddingViewModel {
    @JvmField
    var id: String = hashCode().toString()
}
