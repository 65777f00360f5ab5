/*
 * A LegoAdapter that registers one component per family-task section, each built with the same
 * page and FamilyTaskActions. Nine components are kept in fields so bindTask can reach them.
 * FamilyExpComponent takes only the page and is registered without a field. bindTask passes a
 * change to one child task to the component that matches the parent task's type string. Four types
 * move the child task, family_receive_task reports it as removed, and risingstar_task removes it.
 * Any other type, including the check-in, invite and share-award sections, is ignored.
 */
package com.lorrenia.quasato.familylib.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.component.DailyFamilyTaskComponent
import com.lorrenia.quasato.familylib.component.FamilyExpComponent
import com.lorrenia.quasato.familylib.component.FamilyTaskActions
import com.lorrenia.quasato.familylib.component.FamilyTaskCheckInComponent
import com.lorrenia.quasato.familylib.component.FamilyTaskComponent
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate2
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate3
import com.lorrenia.quasato.familylib.component.FamilyTaskGroupComponent
import com.lorrenia.quasato.familylib.component.ShareAwardComponent
import com.lorrenia.quasato.familylib.component.TaskListComponent

class FamilyTaskAdapter(page: String, interaction: FamilyTaskActions) : LegoAdapter() {

    /**
     * These fields exist so bindTask can call type-specific methods on the same instances that are
     * registered below.
     */
    private val baseTaskComponent = FamilyTaskCheckInComponent(page, interaction)
    private val dailyTaskComponent = DailyFamilyTaskComponent(page, interaction)
    private val doubleRewardsComponent = FamilyTaskDelegate(page, interaction, true)
    private val receiveTaskComponent = FamilyTaskGroupComponent(page, interaction)
    private val rechargeTaskComponent = FamilyTaskDelegate2(page, interaction)
    private val regularTaskComponent = FamilyTaskDelegate3(page, interaction)
    private val inviteTaskComponent = FamilyTaskComponent(page, interaction)
    private val risingStarComponent = TaskListComponent(page, interaction)
    private val rewardComponent = ShareAwardComponent(page, interaction)

    init {
        register(baseTaskComponent)
        register(dailyTaskComponent)
        register(doubleRewardsComponent)
        register(receiveTaskComponent)
        register(rechargeTaskComponent)
        register(regularTaskComponent)
        register(inviteTaskComponent)
        register(risingStarComponent)
        register(rewardComponent)
        register(FamilyExpComponent(page))
    }

    /**
     * gotChildTaskItemBean is the child task, childTaskIndex its index within the parent, and
     * position the adapter position. Each is handed unchanged to the chosen component. For
     * example, type "regular_task" calls regularTaskComponent.moveTask with these three values. A
     * type with no branch leaves the list untouched.
     */
    fun bindTask(gotTaskBean: FamilyTaskBean, gotChildTaskItemBean: FamilyTaskListBean, childTaskIndex: Int, position: Int) {
        when (gotTaskBean.type) {
            "double_rewards_task" -> doubleRewardsComponent.moveTask(gotChildTaskItemBean, childTaskIndex, position)
            "regular_task" -> regularTaskComponent.moveTask(gotChildTaskItemBean, childTaskIndex, position)
            "daily_family_task" -> dailyTaskComponent.moveTask(gotChildTaskItemBean, childTaskIndex, position)
            "family_recharge_task" -> rechargeTaskComponent.moveTask(gotChildTaskItemBean, childTaskIndex, position)
            "family_receive_task" -> receiveTaskComponent.onChildTaskRemoved(gotChildTaskItemBean, childTaskIndex, position)
            "risingstar_task" -> risingStarComponent.removeTask(gotChildTaskItemBean, childTaskIndex, position)
        }
    }

}
