package com.lorrenia.quasato.shared.models.event

/** The content settings changed (a new config was applied): pages that show them reload. */
class ContentConfigChangeEvent
