package com.lorrenia.quasato.trend.mixfeed

/** The mix feed's own screen: its cards hide their mute controls there. */
interface MixFeedActivity
