package events

/** The content language changed (the sing home reloads on it), under the name the sing language picker posts it. */
typealias LanguageChangedEvent = com.lorrenia.quasato.general.contentlanguage.ContentLanguageEvent
