package player

/** The chat's voice message player under the name the sent voice cell imports. */
typealias VoicePlayManager = com.lorrenia.chatlib.voice.VoicePlayer
