package tz

/** The live card's first-frame event under the name the card's media page imports. */
typealias FriendRelationFormatter = liveevent.LiveCardFirstFrameEvent
