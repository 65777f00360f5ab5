package com.lorrenia.quasato.general.contentlanguage

/** The popular feed's tag panel was expanded (true) or collapsed (false). */
class ContentLanguageToggleEvent(val expanded: Boolean)
