package com.lorrenia.quasato.online.smgateway.bean.notify

/** A live room's notify from the gateway: its type and its JSON payload. */
class LiveNotify(val msgType: String, val data: String? = null)
