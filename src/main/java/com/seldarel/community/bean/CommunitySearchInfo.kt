/*
 * Extends BasicCommunityInfo with a post count that outside code can read but not assign, and a
 * mutable show flag.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import he.c_2

@Keep
class CommunitySearchInfo : BasicCommunityInfo() {
    @c_2("post_count")
    var postCount: Int? = null
        private set

    /**
     * Starts as false and, unlike postCount, has no field annotation.
     */
    var isShow: Boolean = false
}
