/*
 * Image message with a URL and a type defaulting to TYPE_GIF, the only defined type.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean

class MessageImageBean : MessageBaseBean() {

    var type = TYPE_GIF
    var imageUrl: String? = null

    companion object {
        const val TYPE_GIF = 0
    }
}
