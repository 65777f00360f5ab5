package commonevents

/** The sing language was changed: the language tabs load again. */
class LanguageTabEvent
