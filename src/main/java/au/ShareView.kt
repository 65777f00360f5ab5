/*
 * Callbacks for the start, output path, cancellation and completion of sharing.
 */
package au

interface ShareView {
    fun onShareStart()
    fun onSharePath(path: String)
    fun onShareCancel()
    fun onShareDone()
}
