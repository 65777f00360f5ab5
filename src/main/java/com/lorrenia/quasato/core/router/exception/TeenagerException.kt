package com.lorrenia.quasato.core.router.exception

/**
 * 在teenager模式时, 访问不支持teenager时抛出
 */
class TeenagerException(message: String = "is on teenager mode ,but this page not support teenager") : Exception(message)
