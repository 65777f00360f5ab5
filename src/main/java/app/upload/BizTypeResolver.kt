/*
 * Maps a name to a BizType by comparing it with each constant's current bizName in order, and is
 * exposed to Java as BizTypeResolver. MIDI, EXPAND_AUDIO, MUSIC_STORY and TOPIC_GAME_PHOTO have no
 * branch. Those names, "unknown" and any unmatched string all give UNKNOWN.
 */
@file:JvmName("BizTypeResolver")

package app.upload

fun fromName(name: String): BizType {
    return when (name) {
        BizType.RECORDING.bizName -> BizType.RECORDING
        BizType.RECORDING_COVER.bizName -> BizType.RECORDING_COVER
        BizType.RECORDING_VOCAL.bizName -> BizType.RECORDING_VOCAL
        BizType.TWEET_VIDEO.bizName -> BizType.TWEET_VIDEO
        BizType.TWEET_IMG.bizName -> BizType.TWEET_IMG
        BizType.USER_PORTRAIT.bizName -> BizType.USER_PORTRAIT
        BizType.IM.bizName -> BizType.IM
        BizType.REPORT.bizName -> BizType.REPORT
        BizType.PLAYLIST.bizName -> BizType.PLAYLIST
        BizType.FAMILY_PHOTO.bizName -> BizType.FAMILY_PHOTO
        BizType.TWEET_BGM.bizName -> BizType.TWEET_BGM
        else -> BizType.UNKNOWN
    }
}
