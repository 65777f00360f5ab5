/*
 * Response model that reads privilege entries from the JSON key privileges, with an empty list as
 * default, and can be passed as a Parcelable.
 */
package com.lorrenia.live.model

import android.os.Parcelable
import com.lorrenia.live.model.response.BaseResponse
import json.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class IdentityEntryBean(
        @SerializedName("privileges")
        var privilegesList: List<IdentityEntryBeanItem> = emptyList()
) : BaseResponse(), Parcelable
