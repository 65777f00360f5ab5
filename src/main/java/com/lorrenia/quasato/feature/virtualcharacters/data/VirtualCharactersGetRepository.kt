/*
 * Describes a parameterless GET request for the user's virtual-character setting configuration,
 * and a response wrapping one optional VirtualCharacterSettingInfo. The response can be written to
 * and rebuilt from an Android Parcel through its CREATOR.
 */
package com.lorrenia.quasato.feature.virtualcharacters.data

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class VirtualCharactersGetRepository : BaseRepository<VirtualCharactersGetRepository.VirtualCharacterGetResp> {

    override val req = Req()
    override val rspClass: Class<VirtualCharacterGetResp> = VirtualCharacterGetResp::class.java

    class Req : BaseRequest() {

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/users/virtual/config/get"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    class VirtualCharacterGetResp(
        var config: VirtualCharacterSettingInfo? = null
    ) : BaseResponse(), Parcelable {

        override fun describeContents() = 0

        /**
         * Writes flag 0 for a null config, or flag 1 followed by the config's own parcel data.
         * createFromParcel reads the flag first and only then delegates to
         * VirtualCharacterSettingInfo.CREATOR, so both sides must keep this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (config == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // config is a var, so it is not smart-cast after the null check and needs !!.
                config!!.writeToParcel(parcel, flags)
            }
        }

        class GetRespCreator : Parcelable.Creator<VirtualCharacterGetResp> {
            override fun createFromParcel(parcel: Parcel): VirtualCharacterGetResp {
                return VirtualCharacterGetResp(
                    config = if (parcel.readInt() == 0) null else VirtualCharacterSettingInfo.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<VirtualCharacterGetResp?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VirtualCharacterGetResp> = GetRespCreator()
        }
    }
}
