/*
 * An IllegalStateException subtype built from either a cause or a message.
 */
package com.lorrenia.ktvlib.ktv.exception

class KtvRecordException : IllegalStateException {
    constructor(cause: Throwable) : super(cause)
    constructor(msg: String) : super(msg)
}
