package database

/**
 * A profile album photo as kept on the device: its row, its server id, where its file is, whose it
 * is, whether it was uploaded, and the whole photo as JSON.
 */
class LiveRoomSession {
    var rowId: Long = -1L
    var photoId: Long = -1L
    var localPath: String? = null
    var userId: String? = null
    var uploaded: Boolean = false
    var json: String? = null
}
