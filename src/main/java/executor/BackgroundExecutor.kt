package executor

/** The app's background executor (upload.BackgroundExecutor) under the name these importers use. */
object BackgroundExecutor {
    @JvmStatic
    fun getInstance(): upload.BackgroundExecutor = upload.BackgroundExecutor
}
