/*
 * Enumerates upload business types, pairing each integer code from 0 to 15 with a name string that
 * BizTypeResolver matches. Because bizName is a var, a reassigned name changes what the resolver
 * accepts.
 */
package app.upload

enum class BizType(val bizType: Int, var bizName: String){
    UNKNOWN(0, "unknown"),
    RECORDING(1, "recording"),
    RECORDING_VOCAL(2, "recording_vocal"),
    RECORDING_COVER(3, "recording_cover"),
    TWEET_VIDEO(4, "video"),
    TWEET_IMG(5, "image"),
    USER_PORTRAIT(6, "user_portrait"),
    IM(7, "im"),
    REPORT(8, "report"),
    PLAYLIST(9, "playlist"),
    FAMILY_PHOTO(10, "family_photo"),
    MIDI(11, "midi"),
    EXPAND_AUDIO(12, "expand_audio"),  //声音拓展bizType获取
    MUSIC_STORY(13, "music_story"),
    TWEET_BGM(14, "tweet_bgm"),
    TOPIC_GAME_PHOTO(15, "topic_game_photo")
}
