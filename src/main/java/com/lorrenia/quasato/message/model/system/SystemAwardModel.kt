package com.lorrenia.quasato.message.model.system

import com.lorrenia.quasato.message.bean.MessageAwardBean
import com.lorrenia.quasato.message.bean.MessageItemBean

/** A system notice that hands out rewards, listed under its text. */
class SystemAwardModel : SystemCommonModel() {
    @JvmField
    var rewards: List<MessageAwardBean>? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        rewards = messageBean.rewards
    }
}
