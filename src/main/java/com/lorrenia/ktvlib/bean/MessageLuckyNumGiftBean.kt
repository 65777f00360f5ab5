/*
 * Message wrapping a lucky-number gift notification, mapped by Gson from the JSON field notify.
 */
package com.lorrenia.ktvlib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.bean.LuckyNumGiftNotify
import com.lorrenia.quasato.online.bean.MessageBaseBean

class MessageLuckyNumGiftBean(@SerializedName("notify") val notify: LuckyNumGiftNotify):MessageBaseBean() {
}
