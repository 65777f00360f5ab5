package app.ktv.event

/**
 * The room's data changed (a PK setting or application answered): the room's pages read the room again. No file of the
 * first commit holds it; written from its posters (RoomPkConfigPresenter, RoomPkApplyPresenter) and its readers.
 */
class RoomUpdateEvent
