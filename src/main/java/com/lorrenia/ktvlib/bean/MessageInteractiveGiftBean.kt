/*
 * Message wrapping a gift interaction result, read by Gson from the JSON field interactive_result,
 * plus an optional gift model set separately.
 */
package com.lorrenia.ktvlib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.ktv.bean.GiftInteractiveResult
import com.lorrenia.quasato.online.bean.MessageBaseBean

class MessageInteractiveGiftBean(@SerializedName("interactive_result") val interactiveResult: GiftInteractiveResult) : MessageBaseBean() {
	var gift: GiftInfoModel? = null
}
