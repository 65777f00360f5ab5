package chatevent

/** A game's link tapped in a live room's chat: the room opens [deeplink]. */
class GameClickEvent(val deeplink: String?)
