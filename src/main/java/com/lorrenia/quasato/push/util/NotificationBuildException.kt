/*
 * Exception type carrying a message and a required underlying cause.
 */
package com.lorrenia.quasato.push.util

class NotificationBuildException(message: String, cause: Throwable) : Exception(message, cause)
