/*
 * A distinct IllegalStateException type that carries only a message.
 */
package com.lorrenia.ktvlib.ktv.exception

class PendantSwitcherException(msg: String) : IllegalStateException(msg)
