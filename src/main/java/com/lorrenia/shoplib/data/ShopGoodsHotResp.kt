/*
 * Bundles the shop's hot-page response: banners, new and hot recommendation lists, welfare items
 * and a welfare title. Each nullable member is written behind an int presence flag, and lists also
 * carry their element count. This lets the Parcel constructor rebuild nested structures by reading
 * flag, size and elements in the order writeToParcel produced them. Banners go through
 * writeParcelable and readParcelable, which record the element class. Recommendation lists and
 * welfare items are written inline through their own writeToParcel and read back with their
 * CREATOR.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.BannerBean
import json.SerializedName

/**
 * @description 商品热门返回数据
 */
data class ShopGoodsHotResp (
        /** banners数据 */
        @SerializedName("banners") val banners: List<BannerBean>? = null,
        /** 新品推荐 */
        @SerializedName("new_recommend")val newRecommend:ShopGoodsListBean? = null,
        /** 热门推荐 */
        @SerializedName("hot_recommend")val hotRecommend:ShopGoodsListBean? = null,
        /** 商城 商品福利 */
        @SerializedName("shop_welfare")val shopWelfare:List<ShopWelfareBean>? = null,

        @SerializedName("welfare_title")val welfareTitle:String? = null
): Parcelable {
    /**
     * The banner list is built as ArrayList<BannerBean?> because readParcelable returns a nullable
     * value, then cast to List<BannerBean>, which needs the unchecked-cast suppression.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
            if(parcel.readInt() ==0) null else ArrayList<BannerBean?>().also {
                val size = parcel.readInt()
                for(i in 0 until size){
                    // Passes this class's class loader so the banner class name stored by
                    // writeParcelable can be resolved.
                    it.add(parcel.readParcelable(ShopGoodsHotResp::class.java.classLoader))
                }
            } as List<BannerBean>,
            if(parcel.readInt() ==0) null else ShopGoodsListBean.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() ==0) null else ShopGoodsListBean.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() ==0) null else ArrayList<ShopWelfareBean>().also {
                val size = parcel.readInt()
                for(i in 0 until size){
                    it.add(ShopWelfareBean.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString()) {
    }

    /**
     * For two banners, no recommendations and no welfare list, this writes 1, 2, banner, banner,
     * 0, 0, 0, then the title string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        banners?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {banner->
                parcel.writeParcelable(banner,flags)
            }
        }?:parcel.writeInt(0)
        // The flag is written here rather than by the nested writer, matching the constructor,
        // which checks it before calling createFromParcel.
        newRecommend?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)
        hotRecommend?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        }?:parcel.writeInt(0)
        shopWelfare?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {bean->
                bean.writeToParcel(parcel,flags)
            }
        }?:parcel.writeInt(0)
        parcel.writeString(welfareTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopGoodsHotResp> {
        override fun createFromParcel(parcel: Parcel): ShopGoodsHotResp {
            return ShopGoodsHotResp(parcel)
        }

        override fun newArray(size: Int): Array<ShopGoodsHotResp?> {
            return arrayOfNulls(size)
        }
    }

}
