/*
 * A distinct IllegalStateException subtype carrying only a message, so callers can catch it
 * separately.
 */
package com.lorrenia.quasato.online.exception

class UserEnterPlayFileNotExistException(msg: String) : IllegalStateException(msg)
