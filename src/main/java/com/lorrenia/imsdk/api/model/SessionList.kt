/*
 * One page of sessions, with items read from the offline_num key.
 */
package com.lorrenia.imsdk.api.model

import com.google.gson.annotations.SerializedName

class SessionList(
    @SerializedName("offline_num")
    override val items: List<SessionModel>?
) : PaginationModel<SessionModel>()
