package com.lorrenia.quasato.share.model

/** "Not interested" was picked on a play detail's menu: the page showing the item closes. */
class DislikeFinishActivityEvent
