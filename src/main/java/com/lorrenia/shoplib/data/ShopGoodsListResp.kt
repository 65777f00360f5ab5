/*
 * Carries a shop goods list response (preview and tab visibility flags, a default type, tabs and a
 * virtual extension object) and moves it through an Android Parcel and back. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in one fixed order, so adding, removing or
 * reordering a field means editing both sides the same way.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

data class ShopGoodsListResp(
    @JsonKey("hide_preview") var hidePreview: Boolean = false,
    @JsonKey("hide_tab") var hideTab: Boolean = false,
    @JsonKey("def_type") var defType: String? = null,

    @JsonKey("tab_list") var tabs: List<ShopGoodsListBean>? = null,
    @JsonKey("virtual_ext") var virtualExtBean: VirtualExtBean? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as 1 or 0. Each nullable field (tabs, virtualExtBean) is preceded by a
     * presence int: null tabs write just 0, while two tabs write 1, then 2, then each bean's own
     * fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.hidePreview) 1 else 0)
        dest.writeInt(if (this.hideTab) 1 else 0)
        dest.writeString(this.defType)
        val tabs = this.tabs
        if (tabs == null) {
            dest.writeInt(0)
        } else {
            val target = dest
            target.writeInt(1)
            target.writeInt(tabs.size)
            tabs.forEach { it.writeToParcel(target, flags) }
        }

        val virtualExtBean = this.virtualExtBean
        if (virtualExtBean == null) {
            dest.writeInt(0)
        } else {
            val target = dest
            target.writeInt(1)
            virtualExtBean.writeToParcel(target, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopGoodsListResp> = object : Parcelable.Creator<ShopGoodsListResp> {

            override fun createFromParcel(parcel: Parcel): ShopGoodsListResp {
                // Reads mirror the write order exactly. A presence int of 0 yields null; any other
                // value leads to reading a size and then that many beans.
                return ShopGoodsListResp(

                    parcel.readInt() != 0,

                    parcel.readInt() != 0,

                    parcel.readString(),

                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        val list = ArrayList<ShopGoodsListBean>(size)
                        repeat(size) { list.add(ShopGoodsListBean.CREATOR.createFromParcel(parcel)) }
                        list
                    },

                    if (parcel.readInt() == 0) null else VirtualExtBean.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ShopGoodsListResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
