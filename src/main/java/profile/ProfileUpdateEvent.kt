package profile

/** The profile saved event under the name the settings page posts it by. */
typealias ProfileUpdateEvent = social.ProfileUpdatedEvent
