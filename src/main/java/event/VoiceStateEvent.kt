package event

import com.lorrenia.chatlib.chat.component.voice.VoiceMessageCell

/** A voice message's play state changed (its model carries the state and position). */
class VoiceStateEvent(val model: VoiceMessageCell.VoiceMessageModel)
