/*
 * Unchecked exception for startup dispatch failures, built from a message or cause.
 */
package com.lorrenia.startup.execption

/**
 * 启动分发时的异常类
 */
class StartupException : RuntimeException {

    constructor(message: String?) : super(message)
    constructor(t: Throwable) : super(t)
}
