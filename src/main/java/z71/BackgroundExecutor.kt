package z71

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The app's background executor ([upload.BackgroundExecutor]) as an Rx scheduler, under the name these importers use. */
object BackgroundExecutor {
    private val scheduler: Scheduler by lazy { Schedulers.from { task -> upload.BackgroundExecutor.execute(task) } }

    @JvmStatic
    fun getInstance(): upload.BackgroundExecutor = upload.BackgroundExecutor

    @JvmStatic
    fun scheduler(): Scheduler = scheduler
}
