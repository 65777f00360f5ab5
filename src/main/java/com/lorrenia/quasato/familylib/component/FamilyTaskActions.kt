package com.lorrenia.quasato.familylib.component

import com.lorrenia.quasato.bean.AdConfigBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean

/**
 * What a family task row asks of its page (the task page and the moment pages' task card implement it):
 * the exchange, the prize wheel's close, a reward ad, a share code, a task's link and completion.
 * The card implements all of it; the task page leaves the last ones to these defaults.
 */
interface FamilyTaskActions {
    fun onDismiss()

    fun onRefresh()

    fun onExchangeClick()

    fun onAdShow(adConfigBean: AdConfigBean)

    fun onAdTaskClaim(adConfigBean: AdConfigBean, task: FamilyTaskListBean)

    fun onCodeShare(shareCode: String?, link: String?)

    /** Whether reward ads are on for the page's tasks. */
    fun isAdEnabled(): Boolean = false

    fun onCompleteAll() {}

    fun onTaskComplete(type: String, listBean: FamilyTaskListBean, isCompleted: Boolean, completeTask: FamilyTaskBean?) {}

    fun onJumpLink(link: String?) {}

    fun markTaskComplete(markUrl: String) {}
}

/** The task rows' actions under the name the share card takes them by. */
typealias ExchangeInteraction = FamilyTaskActions
