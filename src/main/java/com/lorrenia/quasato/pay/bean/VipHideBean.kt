package com.lorrenia.quasato.pay.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class VipHideBean
