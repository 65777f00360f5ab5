package com.lorrenia.quasato.general.contentlanguage

/** Posted on the app's event bus when the user picks another content language; the feeds reload on it. */
class ContentLanguageEvent
