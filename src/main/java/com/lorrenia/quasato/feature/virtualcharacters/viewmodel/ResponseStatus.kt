/*
 * Holds one response outcome: status, code, private message and download progress.
 */
package com.lorrenia.quasato.feature.virtualcharacters.viewmodel

class ResponseStatus(
        val status: Int = 1,
        val code: String = "",
        private val msg: String? = null,
        //自定义下载进度
        val progress: Float = 0f
)
