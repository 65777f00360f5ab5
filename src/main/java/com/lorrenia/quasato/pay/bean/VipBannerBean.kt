package com.lorrenia.quasato.pay.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class VipBannerBean
