/*
 * Holds the create-room button text, grouped room mode options, and the tag guide and tag-limit
 * messages; every field starts null until populated.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.quasato.online.bean.RoomModeGroupBean
import he.c_2

class BuildCreateRoomBean {

    @c_2("create_button_name")
    var createText: String? = null

    @c_2("room_option")
    var roomModeList: List<RoomModeGroupBean>? = null

    @c_2("tag_guide_desc")
    var tagGuideDesc: String? = null

    @c_2("tag_count_exceed_toast")
    var tagCountExceedToast: String? = null

}
