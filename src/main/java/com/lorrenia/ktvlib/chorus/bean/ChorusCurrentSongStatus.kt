package com.lorrenia.ktvlib.chorus.bean

/**
 * The song the chorus room sings now (from its sing start): its song, lead singer, singing id, length (ms) and the
 * singers who joined the chorus. No file of the first commit holds it; written from its pages' reads.
 */
class ChorusCurrentSongStatus(
    val songId: String,
    val leadUid: Long,
    val singId: Long,
    val songDuration: Long,
    val songName: String?,
    val leadUserInfo: Singer?,
    val chorusList: List<Singer>
) {
    class Singer(val uid: Long, val userAvatar: String)
}
