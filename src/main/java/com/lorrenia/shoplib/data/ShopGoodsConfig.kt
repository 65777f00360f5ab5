/*
 * Carries settings for how shop goods are laid out (tags, an item aspect ratio, display modes and
 * item spacing), read from JSON and passable as a Parcelable. The Parcel constructor reads values
 * in the same order writeToParcel writes them. Only itemRatio uses a presence flag. The four Int
 * settings are written raw because they can never be null.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * @description 商城商品展示配置
 */
data class ShopGoodsConfig(
        /** 一级标签 */
        @SerializedName("first_level_tag") val firstLevelTag: String? = null,
        /** 二级标签 */
        @SerializedName("second_level_tag") val secondLevelTag: String? = null,
        /** 是否显示 save */
        @SerializedName("is_show_save") val isShowSave: Boolean = false,
        /** 商品宽高比例 */
        @SerializedName("item_ratio") val itemRatio: Float? = 1f,
        /** 展示模式 */
        @SerializedName("display_mode") val displayMode: Int = 0,
        /** 商品展示模式 */
        @SerializedName("goods_display_mode") val goodsDisplayMode: Int = 0,
        /** 商品上下间距 */
        @SerializedName("margin_top_down") val marginVertical: Int = 0,
        /** 商品水平间距  */
        @SerializedName("margin_left_right")val marginHorizontal:Int = 0
): Parcelable {
    /**
     * A ratio written as null comes back null rather than the default 1f, because a zero flag
     * passes null explicitly and skips the parameter default.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstLevelTag)
        parcel.writeString(secondLevelTag)
        parcel.writeInt(if (isShowSave) 1 else 0)
        // A ratio of 0.75f becomes int 1 followed by float 0.75. A null ratio becomes a lone 0.
        itemRatio?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?:parcel.writeInt(0)
        // These four ints are read back by position only, so swapping any two here would silently
        // swap displayMode, goodsDisplayMode and the margins on the reading side.
        parcel.writeInt(displayMode)
        parcel.writeInt(goodsDisplayMode)
        parcel.writeInt(marginVertical)
        parcel.writeInt(marginHorizontal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopGoodsConfig> {
        override fun createFromParcel(parcel: Parcel): ShopGoodsConfig {
            return ShopGoodsConfig(parcel)
        }

        override fun newArray(size: Int): Array<ShopGoodsConfig?> {
            return arrayOfNulls(size)
        }
    }

}
