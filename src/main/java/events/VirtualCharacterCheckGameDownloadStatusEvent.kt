package events

/** The engine's game download changed: a shown character checks that its data is still its user's. */
class VirtualCharacterCheckGameDownloadStatusEvent
