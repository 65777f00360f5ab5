/*
 * Holds the content text and button label of a rewards-limit notice.
 */
package com.lorrenia.ktvlib.feature.inviteuser.bean

import he.c_2

class GetRewardsLimitNotify {

    @c_2("button")
    var button: String? = null

    @c_2("content")
    var content: String? = null
}
