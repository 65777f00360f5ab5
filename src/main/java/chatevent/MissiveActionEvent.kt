package chatevent

import com.lorrenia.imsdk.entity.MissiveEntity

/**
 * How sending a message went: the message with its new send state, the result [code] (0 sent, else
 * the reason it was refused) and the server's [errorCode] when it failed.
 */
class MissiveActionEvent(val missive: MissiveEntity?, val code: Int, val errorCode: Int = 0)
