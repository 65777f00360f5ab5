package com.lorrenia.quasato.pay.bean

/** The data of the KTV and VIP guide answer; no caller reads a field of it. */
class ResponseData
