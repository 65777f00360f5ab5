/*
 * Describes a POST that saves the user's virtual image, sent as a single optional string annotated
 * with virtual_image. Its response has no fields of its own but can travel through Android parcels
 * as one int.
 */
package com.lorrenia.quasato.feature.virtualcharacters.data

import json.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class VirtualCharactersSaveRepository(
    val virtualResInfo: String?
) : BaseRepository<VirtualCharactersSaveRepository.VirtualCharacterSaveResp> {

    /**
     * Built once from virtualResInfo at construction; a null value is passed on unchanged.
     */
    override val req = Req(virtualResInfo)
    override val rspClass: Class<VirtualCharacterSaveResp> = VirtualCharacterSaveResp::class.java

    class Req(
        @ConfigKey("virtual_image")
        val virtualResInfo: String?
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/users/virtual/image/save"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    class VirtualCharacterSaveResp : BaseResponse(), Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The whole parcel form is one int 1, matched by the single read in SaveRespCreator.
            parcel.writeInt(1)
        }

        class SaveRespCreator : Parcelable.Creator<VirtualCharacterSaveResp> {
            override fun createFromParcel(parcel: Parcel): VirtualCharacterSaveResp {
                // Discarded after reading, so the parcel position after this object matches what
                // writeToParcel produced. Dropping either the write or the read would shift reads
                // of any data that follows.
                parcel.readInt()
                return VirtualCharacterSaveResp()
            }

            override fun newArray(size: Int): Array<VirtualCharacterSaveResp?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VirtualCharacterSaveResp> = SaveRespCreator()
        }
    }
}
