/*
 * A song library update notice that names a user and carries a tag string.
 */
package com.lorrenia.ktvlib.grabmic.bean

import he.c_2

class GrabMicUpdateSongLibNotify : BaseGrabMicNotify() {
    @c_2("user_id")
    var userId: Long = 0

    @c_2("user_name")
    var userName: String? = null

    /**
     * The profile_image key maps to the field named profile.
     */
    @c_2("profile_image")
    var profile: String? = null

    @c_2("tag")
    var tag: String? = null
}
