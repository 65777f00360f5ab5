package com.lorrenia.livelib.bean

/** The live hall's country item under the name the hall's importers use. */
typealias LiveFeedCountryItem = com.lorrenia.quasato.live.models.LiveFeedCountryItem
