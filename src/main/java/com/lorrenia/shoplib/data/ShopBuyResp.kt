package com.lorrenia.shoplib.data

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * @Desc:成功购买后拿到的信息
 *
 * @property currentGoodsBean 当前购买的商品详细信息
 * @property lastGoodsBean 上一个购买商品的详细信息
 * @property isRefresh 是否刷新商店数据
 * @property popDescription pop弹窗描述
 * @property isShowRedDot 是否显示小红点
 * @property updateCurrentGoodsInfo 如果需要，更新当前购买的商品信息（ [ShopGoodsBean] ）
 */
@Parcelize
data class ShopBuyResp(
        @c_2("product") var currentGoodsBean: ShopGoodsBean? = null,
        @c_2("last_product") var lastGoodsBean: ShopGoodsBean? = null,
        @c_2("is_refresh") var isRefresh: Boolean = false,
        @c_2("popup_desc") var popDescription: String? = null,
        @c_2("is_show_red_dot") var isShowRedDot: Boolean = false,
        @c_2("shop_product") val updateCurrentGoodsInfo: ShopGoodsBean? = null,
        @c_2("renew_reason") val renewReason: String? = null,
        @c_2("gold") val currentGold: Long? = null,
        @c_2("silver") val currentSilver: Long? = null,
) : Parcelable {
}
