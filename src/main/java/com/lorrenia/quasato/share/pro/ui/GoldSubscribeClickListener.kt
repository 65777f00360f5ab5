package com.lorrenia.quasato.share.pro.ui

import com.lorrenia.quasato.share.pro.bean.ProSubscribeSkuBean

/** Told by a subscribe page that the user chose to pay for [skuInfo] with gold. */
interface GoldSubscribeClickListener {
    fun onGoldSubscribeClick(skuInfo: ProSubscribeSkuBean?)
}
