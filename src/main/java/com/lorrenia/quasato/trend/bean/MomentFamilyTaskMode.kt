package com.lorrenia.quasato.trend.bean

/** The family moments' task card row: its container type and the card the API gave. */
class MomentFamilyTaskMode {
    var mContainerType: String? = null
    var mTaskCardData: MomentFamilyTaskBean? = null
}
