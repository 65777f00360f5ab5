package liveevent

/** The live card of anchor [uid] shows its stream's first frame (or its room is closed): its cover goes. */
class LiveCardFirstFrameEvent(val uid: String)
