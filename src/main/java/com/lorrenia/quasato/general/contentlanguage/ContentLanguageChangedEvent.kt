package com.lorrenia.quasato.general.contentlanguage

/** The content language change under the name the party square imports. */
typealias ContentLanguageChangedEvent = ContentLanguageEvent
