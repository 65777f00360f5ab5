package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.familyinterface.bean.MomentFamilyButtonBean

/**
 * The family moments' row of function buttons, with the user's role in the family and when each
 * button's content last changed (for its red dot).
 */
class MomentFamilyButtonViewModel {
    @JvmField var legoIndex: Int = 0
    @JvmField var momentFamilyButtons: List<MomentFamilyButtonBean>? = null
    @JvmField var selfRoleId: Int? = null
    @JvmField var controlButtonsUpdateTimes: HashMap<String, Long>? = null
}
