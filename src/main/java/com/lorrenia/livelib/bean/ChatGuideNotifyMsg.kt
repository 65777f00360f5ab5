package com.lorrenia.livelib.bean

import com.lorrenia.quasato.online.bean.BaseChatStyleMsg

/** A guide message of the live chat (its icon, text and the deeplink a tap opens), drawn in its style. */
class ChatGuideNotifyMsg : BaseChatStyleMsg()
