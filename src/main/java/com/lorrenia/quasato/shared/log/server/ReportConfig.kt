/*
 * Holds the start and end times of a report window, both -1 until assigned.
 */
package com.lorrenia.quasato.shared.log.server

import androidx.annotation.Keep

import he.c_2

@Keep
class ReportConfig {

    @c_2("start_time")
    var startTime = -1L

    @c_2("end_time")
    var endTime = -1L

}
