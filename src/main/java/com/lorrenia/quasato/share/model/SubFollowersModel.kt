/*
 * Holds a nullable list of FriendModel entries under the users name.
 */
package com.lorrenia.quasato.share.model

import he.c_2

class SubFollowersModel {
    @c_2("users")
    var users: List<FriendModel>? = null
}
