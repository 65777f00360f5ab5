package com.lorrenia.quasato.shared.models.event

/**
 * @param targetAppIsForeground：true 切到前台，false 切入后台
 */
data class AppForegroundChangeEvent(var targetAppIsForeground: Boolean)
