package com.lorrenia.quasato.message.model.base

import com.lorrenia.quasato.message.bean.MessageItemBean

/** A message about a post: tapping the row opens its link (the bean's redirect_url). */
abstract class BaseTweetMessageModel : BaseModel() {
    @JvmField
    var actionUrl: String? = ""

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        actionUrl = messageBean.redirectUrl
    }
}
