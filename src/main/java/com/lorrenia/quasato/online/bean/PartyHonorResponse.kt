/*
 * Adds a nullable paginated payload to BaseResponse; the caller chooses the item type through T.
 */
package com.lorrenia.quasato.online.bean

import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.quasato.general.base.PaginationIndexModel
import he.c_2

/**
 *
 * 历史 response
 */
class PartyHonorResponse<T> : BaseResponse() {

    @c_2("data")
    var data: PaginationIndexModel<T>? = null
}
