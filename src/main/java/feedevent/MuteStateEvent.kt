package feedevent

/** The feed's sound muted or unmuted (bi0's mute event, under the music square's name). */
typealias MuteStateEvent = bi0.MuteEvent
