package com.lorrenia.quasato.feature.hippy.model

/**
 * @Description: Hippy App 配置
 */
data class STHippyConfig(
    val name: String,
    val remoteUrl: String,
    val coreJSPath: String,
    val pathType: Int,
    val groupId: Int = 1,
    val enableLog: Boolean = false,
    val debugMode: Boolean = false
)
