/*
 * Describes a POST that sets the user's virtual-character gender from an optional integer code.
 * Its response carries no fields of its own but still implements Parcelable, so it can pass
 * through Android parcels.
 */
package com.lorrenia.quasato.feature.virtualcharacters.data

import json.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class VirtualCharactersSaveGenderRepository(
    val gender: Int? = null
) : BaseRepository<VirtualCharactersSaveGenderRepository.Response> {

    override val req = Req(gender)
    override val rspClass: Class<Response> = Response::class.java

    class Req(
        @ConfigKey("gender")
        val gender: Int? = null
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/users/virtual/config/set-sex"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    class Response : BaseResponse(), Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a single int 1 as this object's entire parcel form; GenderResponseCreator
            // consumes exactly that int.
            parcel.writeInt(1)
        }

        class GenderResponseCreator : Parcelable.Creator<Response> {
            override fun createFromParcel(parcel: Parcel): Response {
                // The value is discarded. Reading it only advances past the int that writeToParcel
                // wrote, so any data after this object is read from the right position.
                parcel.readInt()
                return Response()
            }

            override fun newArray(size: Int): Array<Response?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Response> = GenderResponseCreator()
        }
    }
}
