package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.general.bean.FamilyRoomBean

/** The family moments' row of the family's open rooms, under its title. */
class MomentFamilyRoomViewModel {
    @JvmField var id: String? = null
    @JvmField var title: String? = null
    @JvmField var familyRoomList: List<FamilyRoomBean>? = null
}
