package com.lorrenia.practicelib.bean

/** A bubble over the robot [key]: its text, how long it stays (0 or less: until tapped) and its card. */
class PracticeRobotShowBean(
    val key: String?,
    val text: CharSequence,
    val duration: Long,
    val extraChatInfo: PracticeExtraChatInfo? = null,
)
