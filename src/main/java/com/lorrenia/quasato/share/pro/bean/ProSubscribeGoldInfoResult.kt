/*
 * Holds the data for a gold subscription page: titles, the SKU list, user rights and start info,
 * each with a setter private to the class. A copy rebuilt from a parcel comes back with every
 * field at its default rather than the sender's values.
 */
package com.lorrenia.quasato.share.pro.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

@Keep
class ProSubscribeGoldInfoResult : BaseResponse(), Parcelable {

    @c_2("is_auto_renew")
    val isAutoRenew = true

    @c_2("title")
    var title: String? = null
        private set

    @c_2("main_title")
    var mainTitle: String? = null
        private set

    @c_2("sub_title")
    var subTitle: String? = null
        private set

    @c_2("sku_infos")
    var skuInfoList: List<ProSubscribeGoldSkuBean>? = null
        private set

    @c_2("user_rights")
    var userRights: List<ProSubscribeRightsDescBean>? = null
        private set

    @c_2("start_full_info")
    var startFullInfo: ProSubscribeStartFullInfo? = null
        private set

    override fun describeContents() = 0

    // Only a presence marker is parcelled; the fields are not
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProSubscribeGoldInfoResult> = object : Parcelable.Creator<ProSubscribeGoldInfoResult> {

            override fun createFromParcel(source: Parcel): ProSubscribeGoldInfoResult {
                // Consumes the single marker int so the parcel position stays aligned with what
                // writeToParcel wrote.
                source.readInt()
                return ProSubscribeGoldInfoResult()
            }
            override fun newArray(size: Int) = arrayOfNulls<ProSubscribeGoldInfoResult?>(size)
        }
    }
}
