/*
 * Declares a suspending process step for an owner and a plain release step.
 */
package coroutine.owner

interface SuspendOwnerAction {

    suspend fun process(owner: Any?)

    fun release(data: Any?)

}
