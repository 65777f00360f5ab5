package com.lorrenia.quasato.familylib.presenter

import app.network.RetrofitProvider
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.familylib.bean.FamilyExpBean
import com.lorrenia.quasato.familylib.bean.FamilySceneText
import com.lorrenia.quasato.familylib.bean.FamilyTaskBaseBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.bean.FamilyUserBankBean
import com.lorrenia.quasato.familylib.bean.ShareConfigBean
import com.lorrenia.quasato.familylib.bean.VisitorMergeAssetsBean
import com.lorrenia.quasato.familylib.component.DailyFamilyTaskComponent
import com.lorrenia.quasato.familylib.component.FamilyTaskCheckInComponent
import com.lorrenia.quasato.familylib.component.FamilyTaskComponent
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate2
import com.lorrenia.quasato.familylib.component.FamilyTaskDelegate3
import com.lorrenia.quasato.familylib.component.FamilyTaskGroupComponent
import com.lorrenia.quasato.familylib.component.TaskListComponent
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskGetPresentBean
import api.ApiClient
import api.ApiClientHolder
import com.lorrenia.quasato.familylib.FamilyTaskActivity
import family.FamilyScenePresenter
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.RxSchedulers

/**
 * The family task page's presenter: the user's tasks of `family/task/list` (a path no file names), each group in
 * the row its type gives, with the user's balances, the page's share card, its bottom bar and the first visit's
 * text; a task ready to claim (status 1) is claimed as the family moments' task card claims one
 * (`live-go-service-v1/user/receive-award`, the group's type and the task's key) and its rewards shown.
 */
class FamilyTaskPresenter : FamilyScenePresenter() {

    interface TaskApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/family/task/list")
        fun getFamilyTasks(@Query("family_id") familyId: String?): Observable<FamilyTaskPage>

        /** Checks in for the day of the week [day] (java.util.Calendar's number). */
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/family/task/check-in")
        fun checkIn(@Query("day") day: String): Observable<CheckIn>
    }

    /** A check-in's answer: the rewards it gave, shown in the check-in dialog. */
    class CheckIn(@SerializedName("data") val data: FamilyTaskCheckInDialogDataBean? = null)

    /** The page's answer. */
    class FamilyTaskPage(
        @SerializedName("family") val family: FamilyExpBean? = null,
        @SerializedName("list") val list: List<FamilyTaskBean>? = null,
        @SerializedName("user_bank") val userBank: FamilyUserBankBean? = null,
        @SerializedName("is_visitor") val isVisitor: Boolean = false,
        @SerializedName("scene_open") val sceneOpen: Boolean = false,
        @SerializedName("scene_text") val sceneText: FamilySceneText? = null,
        @SerializedName("share") val share: ShareConfigBean? = null,
        @SerializedName("has_members") val hasMembers: Boolean = false,
        @SerializedName("mall_url") val mallUrl: String? = null,
        @SerializedName("merge_assets") val mergeAssets: VisitorMergeAssetsBean? = null,
        @SerializedName("check_in") val checkIn: FamilyTaskCheckInDialogDataBean? = null,
    )

    private var page: FamilyTaskPage? = null

    /** The page loads when it first starts. */
    override fun onStart() {
        super.onStart()
        if (page == null) loadScene()
    }

    override fun loadScene() {
        view?.showProgress()
        addDisposable(RetrofitProvider.ServiceBuilder(App.INSTANCE).create(TaskApi::class.java).getFamilyTasks(null)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ showPage(it) }, {
                view?.hideLoading()
                view?.hideLoading2()
            }))
    }

    private fun showPage(page: FamilyTaskPage) {
        this.page = page
        val view = view ?: return
        view.hideLoading()
        page.userBank?.let { view.showBank(it, page.isVisitor) }
        val items = ArrayList<FamilyTaskBaseBean>()
        page.family?.let { items.add(it) }
        page.list?.forEach { items.add(familyTaskRow(it)) }
        view.showTasks(items)
        view.showShare(page.share)
        view.showShareResult(page.hasMembers, page.mallUrl)
        page.mergeAssets?.let { view.showVisitorAssets(it, page.isVisitor) }
        page.checkIn?.let { view.showCheckInDialog(it) }
        if (intent?.getBooleanExtra(FamilyTaskActivity.EXTRA_SHOW_WHEEL, false) == true) {
            intent?.removeExtra(FamilyTaskActivity.EXTRA_SHOW_WHEEL)
            addDisposable(ApiClient.service.loadIxtaTro().compose(RxSchedulers.applySchedulers())
                .subscribe({ this.view?.showSceneDetail(it.data) }, {}))
        }
    }


    /** The first visit's text, once the list is shown. */
    override fun refreshScene() {
        page?.sceneText?.let { view?.showSceneText(it) }
    }

    /** Drops what was shown and loads the page again (a dialog that held a refresh back has closed). */
    override fun clearScene() {
        page = null
        loadScene()
    }

    /**
     * Today's card of the check-in row (or the week's prize, Sunday) tapped, with its day's number: checks in
     * (`family/task/check-in`, a path no file names), shows the rewards in the check-in dialog and loads the page again.
     */
    override fun sendMessage(uid: String) {
        addDisposable(RetrofitProvider.ServiceBuilder(App.INSTANCE).create(TaskApi::class.java).checkIn(uid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ answer ->
                answer.data?.let { view?.showCheckInDialog(it) }
                loadScene()
            }, { view?.showToast(it.message) }))
    }

    /** Tasks ask the user to update the app rather than run (the server's switch). */
    override fun isSceneOpen(): Boolean = page?.sceneOpen == true

    override fun completeTask(type: String, task: FamilyTaskListBean, isBatch: Boolean, group: FamilyTaskBean?) {
        val key = task.key ?: return
        addDisposable(ApiClientHolder.api().getMomentFamilyRewardPresent(MomentFamilyTaskGetPresentBean(type, key))
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ answer ->
                val data = answer.data?.let { Gsons.get().fromJson(it, FamilyTaskCheckInDialogDataBean::class.java) }
                task.status = 2
                if (data != null) view?.showCheckInSuccess(data, task, group) else view?.showLoading()
            }, { view?.showToast(it.message) }))
    }

}

/** The row a task group is drawn in, by its type (the types that the task list's adapter names); others in the plain card. */
internal fun familyTaskRow(group: FamilyTaskBean): FamilyTaskBean = when (group.type) {
    "signin" -> FamilyTaskCheckInComponent.ReportableTask(group)
    "daily_family_task" -> DailyFamilyTaskComponent.DailyTaskModel(group)
    "double_rewards_task" -> FamilyTaskDelegate.FamilyTaskData(group)
    "family_receive_task" -> FamilyTaskGroupComponent.FamilyTaskItem(group)
    "family_recharge_task" -> FamilyTaskDelegate2.FamilyTaskModel(group)
    "regular_task" -> FamilyTaskDelegate3.FamilyTaskItemModel(group)
    "risingstar_task" -> TaskListComponent.TaskListItem(group)
    else -> FamilyTaskComponent.FamilyTaskModel(group)
}
