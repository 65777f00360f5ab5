package dailytask

import com.lorrenia.quasato.core.mvp.BasePresenter

/** The task page's presenter (app.task.TaskPresenter): loads the tasks and claims a task's or milestone's reward. */
abstract class BaseTaskPresenter<V : TaskView> : BasePresenter<V>() {
    open fun loadDailyTasks() {
    }

    abstract fun loadAwards(params: Map<String, String>)
}
