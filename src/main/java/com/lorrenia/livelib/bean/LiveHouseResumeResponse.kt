/*
 * Extends LiveBaseResponse with one nullable string field, data, which is null by default.
 */
package com.lorrenia.livelib.bean

import he.c_2

class LiveHouseResumeResponse : LiveBaseResponse() {
    @c_2("data")
    var data: String? = null
}
