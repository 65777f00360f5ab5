package com.lorrenia.live.model

/** A props gift (a family privilege's gift, ...): a gift under the server's gift keys. */
class GiftPropsInfo : GiftInfoModel()
