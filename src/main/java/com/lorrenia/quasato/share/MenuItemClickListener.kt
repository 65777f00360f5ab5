package com.lorrenia.quasato.share

/** The share item of the menu opened from the view whose hash is [viewHash] was tapped. */
class MenuItemClickListener(val viewHash: Int)
