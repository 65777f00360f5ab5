package event

import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean

/** A post picked in the chat's post picker to send into the chat of the screen whose hash code it carries: a tweet or a recording. */
data class ChatShareEvent(
    val tweetBean: ChatShareBean? = null,
    val recordingBean: ChatRecordingBean? = null,
    val activityHashCode: Int
)
