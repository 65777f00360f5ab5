package z71

/** The app's background executor (upload.BackgroundExecutor) under the short name these importers use: a() gives it, b runs a task on it. */
object a_2 {
    @JvmStatic
    fun a(): a_2 = this

    fun b(task: Runnable) = upload.BackgroundExecutor.execute(task)
}
