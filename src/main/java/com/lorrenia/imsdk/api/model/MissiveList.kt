/*
 * One page of messages read from msg_list, plus the inherited callback.
 */
package com.lorrenia.imsdk.api.model

import com.google.gson.annotations.SerializedName

class MissiveList(
    @SerializedName("msg_list")
    override val items: List<MissiveModel>?
) : PaginationModel<MissiveModel>()
