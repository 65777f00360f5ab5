/*
 * Stateless shop helpers: one maps a star level to its drawables, the others turn a prop-update
 * JSON payload into a ShopPropUpdateResp.
 */
package com.lorrenia.shoplib.utils

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.feature.shop.R
import org.json.JSONObject
import shopdata.ShopPropUpdateResp

/**
 * Shop 工具类
 */
object ShopUtil {

    /**
     * Returns (icon, background) drawable ids for levels 1 to 5; any other level, such as 0 or 6,
     * gives null.
     */
    fun getStarLevelDrawables(starLevel: Int) = when (starLevel) {
        1 -> Pair(R.drawable.ic_star_level_1, R.drawable.bg_star_level_1)
        2 -> Pair(R.drawable.ic_star_level_2, R.drawable.bg_star_level_2)
        3 -> Pair(R.drawable.ic_star_level_3, R.drawable.bg_star_level_3)
        4 -> Pair(R.drawable.ic_star_level_4, R.drawable.bg_star_level_4)
        5 -> Pair(R.drawable.ic_star_level_5, R.drawable.bg_star_level_5)
        else -> null
    }

    /**
     * 将商品更新数据转换为 Model
     */
    fun getPropUpdateData(content: JSONObject?): ShopPropUpdateResp? {
        // A null content becomes the text "null", which Gson reads as null; the cast to the
        // non-null type then throws, and that is caught like any parse error and turned into null.
        return try {
            Gsons.getGson().fromJson<ShopPropUpdateResp>(
                content.toString(),
                object : TypeToken<ShopPropUpdateResp>() {}.type
            ) as ShopPropUpdateResp
        } catch (e: Exception) {
            null
        }
    }

    /** getPropUpdateData under the name the goods pages call. */
    fun parsePropUpdateData(content: JSONObject?): ShopPropUpdateResp? = getPropUpdateData(content)
}
