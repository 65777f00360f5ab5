package com.lorrenia.quasato.newsing.view

/** The self-scrolling list (livelib's) under the name the sing screens import. */
typealias AutoPollRecyclerView = com.lorrenia.livelib.room.view.AutoPollRecyclerView
