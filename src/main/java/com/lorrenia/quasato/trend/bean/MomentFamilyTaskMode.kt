package com.lorrenia.quasato.trend.bean

/** The family moments' task card row: its container type and the card the API gave. */
class MomentFamilyTaskMode {
    var mContainerType: String? = null
    var mTaskCardData: MomentFamilyTaskBean? = null

    val taskCardTitle: String? get() = mTaskCardData?.taskCardTitle
    val taskCardType: String? get() = mTaskCardData?.taskCardType
    val taskData: MomentFamilyTaskBean.TaskData? get() = mTaskCardData?.taskData

    /** The rewards' multiple (0 for none) and the rewards. */
    val taskReward: Pair<Int, List<MomentFamilyTaskBean.Reward>>
        get() = Pair(taskData?.mMultipleNum ?: 0, taskData?.mTaskReward.orEmpty())
}
