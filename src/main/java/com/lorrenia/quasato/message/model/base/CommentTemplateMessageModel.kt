package com.lorrenia.quasato.message.model.base

import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean

/** A message about a comment: who wrote it and what it says. */
abstract class CommentTemplateMessageModel : ImageModel() {
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var comment: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        userModels = messageBean.messageUserBeanList
        comment = messageBean.text
    }
}
