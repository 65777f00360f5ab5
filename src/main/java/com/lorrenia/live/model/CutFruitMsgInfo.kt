/*
 * Holds one cut-fruit game message: its step, id, several timestamps, an aspect ratio and
 * free-form string payloads.
 */
package com.lorrenia.live.model

import he.c_2

/**
 * Every parameter has a default, so unset strings are empty and numbers are zero.
 */
data class CutFruitMsgInfo(
        @c_2("game_step") val gameStep: String = "",
        @c_2("create_time") val createTime: Long = 0,
        @c_2("cut_fruit_extra") val cutFruitExtra: String = "",
        @c_2("end_time") val endTime: Long = 0,
        @c_2("id") val id: Long = 0,
        @c_2("settlement_start_time") val settlementStartTime: Long = 0,
        @c_2("start_time") val startTime: Long = 0,
        @c_2("aspect_height_ratio") val aspectHeightRatio: Double = 0.0,
        @c_2("resource_pack") val resourcePack: String = "",
        @c_2("penetrate_data") val penetrateData: String = ""
)
