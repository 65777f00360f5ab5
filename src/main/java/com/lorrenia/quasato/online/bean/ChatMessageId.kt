/*
 * Holds integer message ID constants, with zero meaning no message.
 */
package com.lorrenia.quasato.online.bean

object ChatMessageId {

    const val MSG_ID_NONE = 0

    /**
     * 连PK消息
     */
    const val KTV_ROOM_PK = 100001
}
