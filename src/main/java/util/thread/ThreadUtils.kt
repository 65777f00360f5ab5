/*
 * Builds a thread that runs block, applies only the options given, and starts it unless start is
 * false.
 */
package util.thread

/**
 * 再开线程
 */
fun newThread(start: Boolean = true, daemon: Boolean = false, loader: ClassLoader? = null, name: String? = null, priority: Int = -1, block: () -> Unit): Thread {
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    if (daemon) {
        // 守护线程不会阻止JVM退出
        thread.setDaemon(true)
    }
    // Only positive values are applied, so the default -1 keeps the inherited priority.
    if (priority > 0) {
        thread.priority = priority
    }
    if (name != null) {
        thread.name = name
    }
    if (loader != null) {
        thread.contextClassLoader = loader
    }
    if (start) {
        thread.start()
    }
    return thread
}
