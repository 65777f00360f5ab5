/*
 * Loads daily tasks and claims awards through the task API, reporting results or error text to a
 * TaskView. Claiming an award stores its request parameters as a filter. The next successful task
 * load merges the fresh tasks into taskList and uses that filter to drop the claimed entry if the
 * server no longer returns it. After that merge the filter is cleared.
 */
package app.task

import apimanager.ApiManager
import app.session.UserManager
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.task.bean.AwardsDataBean
import com.lorrenia.quasato.task.bean.DataBean
import com.lorrenia.quasato.task.bean.TaskBean
import dailytask.BaseTaskPresenter
import dailytask.TaskView

class TaskPresenter : BaseTaskPresenter<TaskView>() {

    private val taskApiLazy = lazy { ApiManager.getInstance().taskApi() }
    private val taskApi by taskApiLazy

    /**
     * Holds the "key" and "type" of the last award request; when null, only tasks whose key and
     * type are also null match it.
     */
    private var filterParams: Map<String, String>? = null

    /**
     * Index 0 holds the latest DataBean and the remaining slots hold TaskBeans, which is why the
     * element type is Any.
     */
    val taskList = ArrayList<Any>()

    /**
     * 合并task
     */
    private fun mergeTasks(bean: DataBean, list: List<TaskBean>) {
        if (taskList.isEmpty()) {
            taskList.clear()
            taskList.add(bean)
            taskList.addAll(list)
            return
        }
        // Only existing entries are refreshed here, so tasks in the new list that are not already
        // in taskList are never added after the first load.
        taskList[0] = bean
        var dataIndex = -1
        var dataFound = false
        for (i in 0 until taskList.size) {
            val it = taskList[i]
            // Keeps the last index whose existing task matches the filter; index 0 is the
            // DataBean, so a real match is always above 0.
            if (it is TaskBean && it.key == filterParams?.get("key") && it.type == filterParams?.get("type")) {
                dataIndex = i
            }
            if (it is TaskBean) {
                for (reward in list) {
                    if (reward.key == filterParams?.get("key") && reward.type == filterParams?.get("type")) {
                        dataFound = true
                    }
                    // An existing task is replaced by the new one with the same key and type;
                    // dataFound is set only by rewards scanned before this break.
                    if (reward.key == it.key && reward.type == it.type) {
                        taskList[i] = reward
                        break
                    }
                }
            }
            // 删除列表里不再返回的类型
        }
        // Example: the list is [bean, A, B], the filter names B, and the new list is [A']. A
        // becomes A', B matches at index 2 with no new match, and it is removed, giving [bean',
        // A'].
        if (!dataFound && dataIndex > 0) {
            taskList.removeAt(dataIndex)
        }
    }

    fun setFilterParams(params: Map<String, String>?) {
        filterParams = params
    }

    override fun loadDailyTasks() {
        super.loadDailyTasks()
        val args = HashMap<String, Any>()
        // A missing user id is sent as an empty string.
        args["user_id"] = UserManager.userID ?: ""
        val callback = object : ResponseCallback<DataBean>() {
            override fun onError(code: Int, message: String) {
                view?.showTaskError(message)
            }

            override fun onSuccess(model: DataBean) {
                // If the response code is 200 but taskBean is null, nothing is merged or shown and
                // the filter stays set.
                if (model.dmError == 200) {
                    model.data?.taskBean?.let {
                        mergeTasks(model, it)
                        setFilterParams(null)
                        view?.showTasks(taskList, model)
                    }
                } else {
                    view?.showTaskError(model.errorMsg ?: "")
                }
            }

            override fun onComplete() {
            }

            override fun onException(tr: Throwable) {
                view?.showTaskError(ResourceUtils.getString(R.string.no_network_toast))
            }

        }
        taskApi.getTaskInfo(args, callback)
    }

    override fun loadAwards(params: Map<String, String>) {
        // Stored before the request, so the filter is set even if the claim fails.
        setFilterParams(params)
        val callback = object : ResponseCallback<AwardsDataBean>() {
            override fun onError(code: Int, message: String) {
                view?.showAwardError(message)
            }

            override fun onException(tr: Throwable) {
                view?.showAwardError(ResourceUtils.getString(R.string.no_network_toast))
            }

            override fun onSuccess(model: AwardsDataBean) {
                model.data?.let {
                    view?.showAward(it)
                } ?: run {
                    view?.showAwardError(model.errorMsg ?: "")
                }
            }

            override fun onComplete() {
            }
        }
        taskApi.receiveAward(params, callback)
    }

    override fun getViewClass(): Class<*> {
        return TaskView::class.java
    }
}
