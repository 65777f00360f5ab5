/*
 * Wraps one Long, newStartTime, which is the only field of this response.
 */
package com.lorrenia.quasato.live.models

import he.c_2

data class LiveHouseReserveOpRes(
        @c_2("start_time")
        val newStartTime: Long
)
