/*
 * Serializable holder of finish info with an error code and message.
 */
package com.lorrenia.livelib.bean

import java.io.Serializable

class LiveFinishInfoRoot : Serializable {
    var data: LiveFinishInfoModel? = null
    var dm_error: Int = 0
    var error_msg: String = ""
}
