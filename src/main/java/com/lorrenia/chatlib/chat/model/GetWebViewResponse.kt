/*
 * Web view response: type id, optional activity link and module height, with numbers defaulting to
 * zero.
 */
package com.lorrenia.chatlib.chat.model

import he.c_2

class GetWebViewResponse(
    @c_2("type_id")
    val typeId: Int = 0,
    @c_2("activity_link")
    val activityLink: String? = null,
    @c_2("module_height")
    val moduleHeight: Int = 0
)
