/*
 * Holds a friend's nullable id and profile image string.
 */
package com.lorrenia.quasato.guide.ktv.bean

import he.c_2

class FriendInfo {
    @c_2("id")
    var id: String? = null

    @c_2("profile_image")
    var profileImage: String? = null
}
