package voiceplayer

/** The chat's voice message player under the name the voice cell imports. */
typealias VoicePlayerManager = com.lorrenia.chatlib.voice.VoicePlayer
