package dailytask

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.task.bean.AwardsBean
import com.lorrenia.quasato.task.bean.DataBean

/** The task page (task.view.TaskFragment) as its presenter drives it. */
interface TaskView : MvpView {
    fun showTasks(datas: List<Any>, dataBean: DataBean)

    fun showTaskError(msg: String)

    fun showAward(model: AwardsBean)

    fun showAwardError(msg: String)
}
