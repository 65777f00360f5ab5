package com.lorrenia.quasato.shared.models.event

/**
 * Event carrying an optional tweenId, null when no argument is given.
 */
class PersonHomePageUpdateEvent(val tweenId: String? = null)
