/*
 * Describes one named goods list with its type, goods and operating banners, read from JSON and
 * nested inside other responses as a Parcelable. Name and type are written as strings, which can
 * store null themselves. Each list gets a presence flag and a size before its elements. Goods are
 * written inline and rebuilt with the ShopGoodsBean CREATOR, so no class name is stored for them,
 * while banners use writeParcelable, which stores one. The reading constructor mirrors this order
 * exactly.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.BannerBean
import json.SerializedName

data class ShopGoodsListBean(
        /** 列表名称 */
        @SerializedName("name") var name: String? = null,
        /** 列表类型 */
        @SerializedName("type") val type: String? = null,
        /** 商品列表 */
        @SerializedName("list") val list: List<ShopGoodsBean>? = null,
        /** 列表 运营位 */
        @SerializedName("banner_list") val bannerList: List<BannerBean>? = null
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() ==0) null else ArrayList<ShopGoodsBean>().also {
                val size = parcel.readInt()
                for(i in 0 until size){
                    it.add(ShopGoodsBean.CREATOR.createFromParcel(parcel))
                }
            },
            if(parcel.readInt() ==0) null else ArrayList<BannerBean?>().also {
                val size = parcel.readInt()
                for(i in 0 until size){
                    it.add(parcel.readParcelable(ShopGoodsListBean::class.java.classLoader))
                }
            } as List<BannerBean>
    ) {
    }

    /**
     * name is a var, so whatever value it holds when this runs is what gets parcelled.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        list?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {bean->
                bean.writeToParcel(parcel,flags)
            }
        }?:parcel.writeInt(0)
        bannerList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // Each banner is written with its class name, so the reading side must use
            // readParcelable with a class loader rather than a fixed CREATOR.
            it.forEach {banner->
                parcel.writeParcelable(banner,flags)
            }
        }?:parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopGoodsListBean> {
        override fun createFromParcel(parcel: Parcel): ShopGoodsListBean {
            return ShopGoodsListBean(parcel)
        }

        override fun newArray(size: Int): Array<ShopGoodsListBean?> {
            return arrayOfNulls(size)
        }
    }
}
