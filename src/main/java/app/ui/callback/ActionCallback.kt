package app.ui.callback

/** The outcome of an action the caller waits on: a code (0 done, else the failure's code) and its data. */
fun interface ActionCallback {
    fun onResult(code: Int, data: Any?)
}
