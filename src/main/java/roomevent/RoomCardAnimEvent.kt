package roomevent

/** Asks the party square's feed of the tab [tabKey] to swing its first room card. */
class RoomCardAnimEvent(@JvmField val tabKey: String?)
