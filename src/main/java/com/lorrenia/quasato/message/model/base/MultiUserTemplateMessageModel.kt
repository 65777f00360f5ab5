package com.lorrenia.quasato.message.model.base

import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean

/** A message about several users at once: the first few of them and how many there are in all. */
abstract class MultiUserTemplateMessageModel : ImageModel() {
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var totalUserNum: Int = 0

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        userModels = messageBean.messageUserBeanList
        totalUserNum = messageBean.totalUserNum
    }
}
