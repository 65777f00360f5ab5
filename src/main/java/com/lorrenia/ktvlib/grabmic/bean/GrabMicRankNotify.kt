/*
 * A rank notice with a type string, a current user, a previous user marked by last_ keys, and an
 * image list.
 */
package com.lorrenia.ktvlib.grabmic.bean

import he.c_2

class GrabMicRankNotify : BaseGrabMicNotify() {
    @c_2("notify_type")
    var notifyType: String? = null

    /**
     * Both user ids default to 0 when they are not set.
     */
    @c_2("user_id")
    var userId: Long = 0

    @c_2("user_name")
    var userName: String? = null

    @c_2("profile_image")
    var profileImage: String? = null

    @c_2("last_user_id")
    var lastUserId: Long = 0

    @c_2("last_user_name")
    var lastUserName: String? = null

    @c_2("last_profile_image")
    var lastProfileImage: String? = null

    /**
     * This list is nullable, so null and an empty list are different states.
     */
    @c_2("profile_images")
    var profileImages: List<String>? = null
}
