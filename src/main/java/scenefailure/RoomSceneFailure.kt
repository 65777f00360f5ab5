package scenefailure

/**
 * The gateway could not restore the room's scene (the room page's message 700018): 102002 means it may be entered
 * again. Written from arch.NewContentFragment's calls.
 */
class RoomSceneFailure(val errCode: Int, val errMsg: String? = null)
