/*
 * Declares the callbacks that the task card and its task rows call into: ad checks and display,
 * claiming and completing tasks, sharing a code, exchange, refresh, dismiss and opening a
 * deeplink, with the implementer deciding what each one does.
 */
package com.lorrenia.quasato.familylib.component

import com.lorrenia.quasato.bean.AdConfigBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean

interface FamilyTaskActions {

    fun isAdEnabled(): Boolean
    fun onAdShow(adConfig: AdConfigBean)
    fun onAdTaskClaim(adConfig: AdConfigBean, task: FamilyTaskListBean)
    fun onTaskComplete(page: String, bean: FamilyTaskListBean, autoShow: Boolean, taskBean: FamilyTaskBean?)
    fun onCompleteAll()
    fun onExchangeClick()
    fun onDismiss()
    fun onCodeShare(code: String?, page: String?)
    fun markTaskComplete(id: String)
    fun onRefresh()

    fun onJumpLink(deeplink: String)
}

/** The task rows' actions under the name the share card takes them by. */
typealias ExchangeInteraction = FamilyTaskActions
