/*
 * Adds an image field to the tweet message model, filled from the bean's cover once the parent
 * conversion has run.
 */
package com.lorrenia.quasato.message.model.base

import com.lorrenia.quasato.message.bean.MessageItemBean

abstract class BaseTweetImageMessageModel : BaseTweetMessageModel() {
    @JvmField
    var image: String? = ""
    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        image = messageBean.cover
    }
}
