package collab

/** A collab recording's state changed (its media type, whether it takes joins): the chorus event under the mix feed's name. */
typealias CollabStatusChangedEvent = chorus.ChorusStatusChangeEvent
