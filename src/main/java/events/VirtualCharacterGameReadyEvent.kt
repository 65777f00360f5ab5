package events

/** The character engine's game is ready to show. */
class VirtualCharacterGameReadyEvent
