package com.lorrenia.quasato.familylib.bean

import he.c_2

/** The family control center: cards of buttons, each with its icon and certified users. */
class FamilyControlCenterBean {
    @c_2("cards")
    var cards: List<FamilyControlCenterCardBean>? = null

    class FamilyControlCenterCardBean {
        @c_2("title")
        var title: String? = null

        @c_2("buttons")
        var buttons: List<Button>? = null
    }

    /** [lastUpdateTime] against the time the user last opened [key] tells whether it shows as new. */
    class Button {
        @c_2("key")
        var key: String? = null

        @c_2("title")
        var title: String? = null

        @c_2("icon")
        var icon: String? = null

        @c_2("last_update_time")
        var lastUpdateTime: Long = 0

        @c_2("certified_users")
        var certifiedUsers: List<CertifiedUserInfo>? = null
    }

    class CertifiedUserInfo {
        @c_2("profile_image")
        var profileImage: String? = null
    }
}
