/*
 * IOException subtype that carries a message and an optional underlying cause.
 */
package com.lorrenia.chatlib.exception

import java.io.IOException

class IMVoicePlayException(msg: String, throwable: Throwable?) : IOException(msg, throwable)
