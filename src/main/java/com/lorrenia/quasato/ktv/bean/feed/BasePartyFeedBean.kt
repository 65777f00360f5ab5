package com.lorrenia.quasato.ktv.bean.feed

/** The base of an item in the party square feed (a party room, a live room). */
open class BasePartyFeedBean
