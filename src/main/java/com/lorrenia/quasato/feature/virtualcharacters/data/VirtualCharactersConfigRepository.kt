/*
 * Describes a GET request for a user's virtual-character resources and the response it returns.
 * The response holds the original and current user parameters, the current gender code and a
 * resource panel config. The repository builds its Req from the userId and gender given at
 * construction, and exposes the response class to BaseRepository. The response can be flattened
 * into an Android Parcel and rebuilt by its CREATOR, which must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.lorrenia.quasato.feature.virtualcharacters.data

import json.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import guide.GuideHelper
import net.HttpMethod

class VirtualCharactersConfigRepository(
    val userId: String? = null,
    val gender: Int? = null
) : BaseRepository<VirtualCharactersConfigRepository.VirtualCharacterResourceResp> {

    /**
     * Built once at construction from the same userId and gender, so different values need a new
     * repository instance.
     */
    override val req = Req(userId, gender)
    override val rspClass: Class<VirtualCharacterResourceResp> = VirtualCharacterResourceResp::class.java

    class Req(
        @ConfigKey("user_id")
        val userId: String? = null,
        @ConfigKey("gender")
        val gender: Int? = null
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/users/virtual/get-resource"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    data class VirtualCharacterResourceResp(
        @ConfigKey("original_params")
        val originalParams: VirtualCharacterUserParamsResp? = null,
        @ConfigKey("current_user_params")
        val currentUserParams: VirtualCharacterUserParamsResp? = null,
        @ConfigKey("cur_gender")
        var currentSex: Int? = null,
        @ConfigKey("resource_config")
        val resourcePanel: VirtualCharacterPanelParamsResp? = null
    ) : BaseResponse(), Parcelable {
        /**
         * False when no gender code is present; otherwise the answer comes from
         * GuideHelper.isMale.
         */
        fun isMan() = currentSex?.let { GuideHelper.isMale(it) } ?: false

        override fun describeContents() = 0

        /**
         * Each nullable field is written as an int flag, 0 for null and 1 for present, followed by
         * its payload only when present. For example, null originalParams, present
         * currentUserParams, currentSex 2 and null resourcePanel write 0, 1, the params' own data,
         * 1, 2, 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (originalParams == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                originalParams.writeToParcel(parcel, flags)
            }
            if (currentUserParams == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                currentUserParams.writeToParcel(parcel, flags)
            }
            if (currentSex == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // currentSex is a var, so the null check above does not smart-cast it and !! is
                // needed.
                parcel.writeInt(currentSex!!)
            }
            if (resourcePanel == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                resourcePanel.writeToParcel(parcel, flags)
            }
        }

        class ResourceRespCreator : Parcelable.Creator<VirtualCharacterResourceResp> {
            /**
             * Kotlin evaluates these arguments left to right, so each flag is read just before the
             * payload it guards, mirroring writeToParcel. Reordering fields in either method would
             * misalign every later read.
             */
            override fun createFromParcel(parcel: Parcel): VirtualCharacterResourceResp {
                return VirtualCharacterResourceResp(
                    if (parcel.readInt() == 0) null else VirtualCharacterUserParamsResp.CREATOR.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else VirtualCharacterUserParamsResp.CREATOR.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else VirtualCharacterPanelParamsResp.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            /**
             * Returns an array of the requested size filled with nulls, as Parcelable.Creator
             * requires.
             */
            override fun newArray(size: Int): Array<VirtualCharacterResourceResp?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VirtualCharacterResourceResp> = ResourceRespCreator()
        }
    }
}
