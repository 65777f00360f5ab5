package com.lorrenia.quasato.trend.main

/** Asks the trend pages (the billboard among them) to refresh. */
class RefreshEvent
