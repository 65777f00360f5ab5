package com.lorrenia.quasato.trend.bean

/** The row a feed shows when it has nothing to show; its holders bind it and the feeds look for it by type. */
class TrendNoContentViewModel
