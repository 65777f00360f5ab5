/*
 * Reply to a log report: an error code, 0 by default, and a message.
 */
package com.lorrenia.quasato.shared.log.server

import androidx.annotation.Keep

import he.c_2

@Keep
class ReportResult {

    @c_2("dm_error")
    var error = 0

    @c_2("error_msg")
    var errorMessage : String? = null
}
