package com.lorrenia.quasato.online.smgateway.bean.request

/**
 * 虚拟唱麦上报
 */
data class VocalGameReportRequest(
    val gameId: String,
    val seatId: Int,
    val roundNum: Int,
    val allScore: Int,
    val avgScore: Int,
    val hasHeadPhones: Boolean,
    val hasEarBack: Boolean
)
