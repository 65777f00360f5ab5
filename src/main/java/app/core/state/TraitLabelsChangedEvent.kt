package app.core.state

/** The user's trait labels changed: the cards that show them reload. */
class TraitLabelsChangedEvent
