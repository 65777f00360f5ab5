package com.lorrenia.quasato.message.bean

/** A button of a secondary-agent invitation: the chat card's [com.lorrenia.chatlib.entity.InviteSecondaryAgentButtonKey]. */
typealias MessageSecondaryAgentReceiverButtonBean = com.lorrenia.chatlib.entity.InviteSecondaryAgentButtonKey
