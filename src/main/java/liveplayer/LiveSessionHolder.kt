package liveplayer

/** The live player's shared session under the name the live card imports. */
typealias LiveSessionHolder = m00.LiveSessionHolder
