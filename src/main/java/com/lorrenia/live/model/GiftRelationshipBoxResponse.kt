/*
 * Response whose data field holds a nullable, mutable list of relationship boxes.
 */
package com.lorrenia.live.model

import com.lorrenia.live.model.response.BaseResponse

import he.c_2

/**
 * 关系礼包列表的响应
 */
class GiftRelationshipBoxResponse : BaseResponse() {

    @c_2("data")
    var data: MutableList<GiftRelationshipBox>? = null
}
