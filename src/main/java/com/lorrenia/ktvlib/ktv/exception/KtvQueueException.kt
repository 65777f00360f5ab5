/*
 * A distinct IllegalStateException type that carries only a message.
 */
package com.lorrenia.ktvlib.ktv.exception

class KtvQueueException(msg: String) : IllegalStateException(msg)
