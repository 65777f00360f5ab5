/*
 * Carries one gift id, a profile image and a count, defaulting to zero and null.
 */
package com.lorrenia.live.model.response

import he.c_2

class GiftModel(
    @c_2(value = "gift_id")
    var giftId: Int = 0,

    @c_2(value = "profile_image")
    var avatar: String? = null,

    @c_2(value = "count")
    var count: Int = 0
)
