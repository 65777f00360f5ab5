/*
 * Adds a nullable success_ids list of uid strings to the dmError and errorMsg fields of
 * LiveBaseResponse.
 */
package com.lorrenia.livelib.bean

import he.c_2

data class FollowMultiSendGiftUserRsp(
    @c_2("success_ids")
    var followSuccessUids: List<String>? = null
) : LiveBaseResponse()
