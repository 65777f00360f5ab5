package z71

/**
 * The app's background executor (upload.BackgroundExecutor) under the short name these importers use: a() gives it, b runs a
 * task on it; b() with no task is the background (io) scheduler that the capture page and the game uploader subscribe on.
 */
object a_2 {
    @JvmStatic
    fun b(): io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.io()

    @JvmStatic
    fun a(): a_2 = this

    fun b(task: Runnable) = upload.BackgroundExecutor.execute(task)
}
