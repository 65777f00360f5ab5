package com.lorrenia.quasato.trend.mixfeed

/** A card page of the mix feed that its page lists (`MusicSquareFragment.getItemPages`). */
interface MixFeedItemPage
