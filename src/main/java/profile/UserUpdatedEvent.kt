package profile

/** [account.UserChangedEvent] under the name these importers use: the current user's details changed. */
typealias UserUpdatedEvent = account.UserChangedEvent
