package com.lorrenia.quasato.core.router.exception

/**
 * 必须登录才可以进入/展示页面
 */
class NeedLoginException(message: String = "you must be login first") : Exception(message)
