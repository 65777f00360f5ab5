package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.familyinterface.bean.FamilyDailyBean

/** The family moments' card of the family's daily news (tasks done, gifts sent), under its title. */
class MomentFamilyDailyViewModel {
    @JvmField var id: String? = null
    @JvmField var title: String? = null
    @JvmField var familyDailyList: List<FamilyDailyBean>? = null
}
