package com.lorrenia.quasato.familylib.presenter

import app.network.RetrofitProvider
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.familylib.bean.FamilyTaskBaseBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.component.FamilyTaskAdapter
import com.lorrenia.quasato.familylib.component.FamilyTaskCheckInComponent
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate2
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate3
import com.lorrenia.quasato.familylib.component.FamilyTaskGroupComponent
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskGetPresentBean
import api.ApiClientHolder
import family.FamilyTaskCheckInPresenter
import rx.RxSchedulers

/**
 * The moment pages' task card (FamilyTaskCardFragment): the family's tasks (the task page's list, for the family of
 * the card's `id`) after the user's balances, each group in the card's row for its type; a task is claimed as on
 * the task page and its rewards shown.
 */
class FamilyTaskCheckInPresenterImpl : FamilyTaskCheckInPresenter() {

    private var sceneOpen = false
    private var loaded = false

    override fun onStart() {
        super.onStart()
        if (!loaded) loadTasks()
    }

    override fun loadTasks() {
        addDisposable(RetrofitProvider.ServiceBuilder(App.INSTANCE).create(FamilyTaskPresenter.TaskApi::class.java)
            .getFamilyTasks(intent?.getStringExtra("id"))
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ page ->
                loaded = true
                sceneOpen = page.sceneOpen
                val items = ArrayList<FamilyTaskBaseBean>()
                page.userBank?.let { items.add(it) }
                page.list?.forEach { items.add(cardRow(it)) }
                view?.showTasks(items)
            }, { view?.hideLoading() }))
    }

    /** The card's row for a group: the task page's rows it registers, the plain task row for the others. */
    private fun cardRow(group: FamilyTaskBean): FamilyTaskBean = when (group.type) {
        "signin" -> FamilyTaskCheckInComponent.ReportableTask(group)
        "double_rewards_task" -> FamilyTaskDelegate.FamilyTaskData(group)
        "family_receive_task" -> FamilyTaskGroupComponent.FamilyTaskItem(group)
        "family_recharge_task" -> FamilyTaskDelegate2.FamilyTaskModel(group)
        "regular_task" -> FamilyTaskDelegate3.FamilyTaskItemModel(group)
        else -> FamilyTaskAdapter.TaskModel(group)
    }

    override fun isTaskEnabled(): Boolean = sceneOpen

    override fun handleTask(type: String, task: FamilyTaskListBean, isBatch: Boolean, group: FamilyTaskBean?) {
        val key = task.key ?: return
        addDisposable(ApiClientHolder.api().getMomentFamilyRewardPresent(MomentFamilyTaskGetPresentBean(type, key))
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ answer ->
                val data = answer.data?.let { Gsons.get().fromJson(it, FamilyTaskCheckInDialogDataBean::class.java) }
                task.status = 2
                if (data != null) view?.showCheckInSuccess(data, task, group) else view?.showLoading()
            }, { view?.hideLoading() }))
    }
}
