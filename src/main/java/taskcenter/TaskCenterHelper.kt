package taskcenter

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.hippy.network.ApiService
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import service.ServiceBuilder

/** The task centre page's helper: while the page is shown it keeps the user's task count (`user/user-task-front-page`). */
object TaskCenterHelper {

    /** The task count of the last answer, null before one. */
    @Volatile
    var taskNum: Int? = null
        private set

    private var request: Disposable? = null

    fun start() {
        stop()
        request = ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java).getTaskCenter()
            .subscribeOn(Schedulers.io())
            .subscribe({ taskNum = it?.data?.num }, { })
    }

    fun stop() {
        request?.dispose()
        request = null
    }
}
