/*
 * Describes a POST that stores a virtual-character setting configuration. It sends the given
 * VirtualCharacterSettingInfo as the request's config field, the same type that
 * VirtualCharactersGetRepository returns. Its response carries no fields and parcels as a single
 * int.
 */
package com.lorrenia.quasato.feature.virtualcharacters.data

import json.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class VirtualCharactersSettingRepository(val settingInfo: VirtualCharacterSettingInfo?) : BaseRepository<VirtualCharactersSettingRepository.VirtualCharacterSettingResp> {

    /**
     * The named argument passes the optional setting object straight into Req; null is not
     * filtered here.
     */
    override val req = Req(settingInfo = settingInfo)
    override val rspClass: Class<VirtualCharacterSettingResp> = VirtualCharacterSettingResp::class.java

    class Req(
        @ConfigKey("config")
        val settingInfo: VirtualCharacterSettingInfo?
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/users/virtual/config/set "

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    class VirtualCharacterSettingResp : BaseResponse(), Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes one int 1 as the object's full parcel form, so a written response always
            // occupies exactly one int.
            parcel.writeInt(1)
        }

        class SettingRespCreator : Parcelable.Creator<VirtualCharacterSettingResp> {
            override fun createFromParcel(parcel: Parcel): VirtualCharacterSettingResp {
                // Reads and ignores the int, keeping the read position in step with writeToParcel
                // for any data that follows.
                parcel.readInt()
                return VirtualCharacterSettingResp()
            }

            override fun newArray(size: Int): Array<VirtualCharacterSettingResp?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VirtualCharacterSettingResp> = SettingRespCreator()
        }
    }
}
