package com.lorrenia.quasato.online.smgateway.bean.request

/**
 * @description:房主开始游戏
 */
data class GameStartRequest(val gameType: Int)
