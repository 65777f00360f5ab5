/*
 * Implementations put the deferred action in execute; the interface holds no state.
 */
package app.ui.callback

/**
 * 回调触发器，由外部环境触发回调执行
 */
interface Trigger {
    fun execute()
}
