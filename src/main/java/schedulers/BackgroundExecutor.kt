package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The app's background executor ([upload.BackgroundExecutor]) as a scheduler for streams. */
object BackgroundExecutor {
    private val scheduler: Scheduler by lazy { Schedulers.from { upload.BackgroundExecutor.execute(it) } }

    @JvmStatic
    fun background(): Scheduler = scheduler
}
