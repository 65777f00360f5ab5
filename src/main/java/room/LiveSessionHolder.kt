package room

/** The live player's shared session under the name the live card's pages import. */
typealias LiveSessionHolder = m00.LiveSessionHolder
