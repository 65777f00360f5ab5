/*
 * Extends BaseResponse with three nullable String fields, each labeled with a snake_case key and
 * null until assigned.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

class LiveMiniGameLaunchCodeResponse : BaseResponse() {
    @c_2("command_line")
    var commandLine: String? = null
    @c_2("concurrency_type")
    var concurrencyType: String? = null
    @c_2("game_launch_code")
    var gameLaunchCode: String? = null
}
