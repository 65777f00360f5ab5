/*
 * Extends PaginationModel over ChatGifBean items with a watermark URL, empty by default, and a
 * failure flag, false by default.
 */
package com.lorrenia.quasato.general.comment.bean

import com.lorrenia.quasato.general.base.PaginationModel
import he.c_2

class GetChatBottomGifResponse : PaginationModel<ChatGifBean>() {
    @c_2("watermark_url")
    var watermarkUrl: String = ""

    @c_2("local_status")
    var isFailureByZip = false
}
