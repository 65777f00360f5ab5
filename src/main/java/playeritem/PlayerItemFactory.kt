package playeritem

/** The factory of a post's media under the name the supernova vote item imports it. */
typealias PlayerItemFactory = playitem.PlayerItemFactory
