package voiceplay

/** The chat's voice message player under the name the chat presenter imports. */
typealias VoicePlayer = com.lorrenia.chatlib.voice.VoicePlayer
