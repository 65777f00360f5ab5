package com.lorrenia.quasato.bean

/** A chart list's title row: the chart's title, and whether it is the daily chart (shown with its icon). */
class RankTitleBean(val title: String?, val isDaily: Boolean)
