package com.lorrenia.quasato.bean

/** A link inside the song detail page was followed; the page goes back to its default tab. */
class SingSongDetailInnerJumpEvent
