package com.lorrenia.quasato.trend.bean

/** The popular feed's tag bar row: the labels the feed can be filtered by. */
class TrendTabLabelViewModel(var tabLabels: List<TrendTabLabel>? = null)
