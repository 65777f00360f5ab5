package com.lorrenia.quasato.pay.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.BannerBean

/** A body of the API and its callers (ApiService); Gson reads and writes it: the VIP page's banners. */
class VipBannerBean {
    @SerializedName("items") var items: List<BannerBean>? = null
}
