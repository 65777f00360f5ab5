/*
 * Holds the same entry list as IdentityEntryBean but reads it from the JSON key data, so both
 * payload shapes yield IdentityEntryBeanItem lists.
 */
package com.lorrenia.live.model

import android.os.Parcelable
import com.lorrenia.live.model.response.BaseResponse
import json.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class IdentityEntryData(
        @SerializedName("data")
        var privilegesList: List<IdentityEntryBeanItem> = emptyList()
) : BaseResponse(), Parcelable
