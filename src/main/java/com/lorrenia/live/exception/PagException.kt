/*
 * Exception type that only wraps an underlying cause, with no message.
 */
package com.lorrenia.live.exception

class PagException(cause: Throwable) : Exception(cause)
