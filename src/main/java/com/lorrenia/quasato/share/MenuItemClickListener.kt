package com.lorrenia.quasato.share

/** Posted on the event bus when a tweet was sent from a share: [sourceHash] names the page or view that shared it. */
class MenuItemClickListener(val sourceHash: Int)
