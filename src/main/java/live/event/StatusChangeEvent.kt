/*
 * Wraps an integer status; isActive is true only when that status equals 1.
 */
package live.event

class StatusChangeEvent(private var status: Int) {
    fun isActive(): Boolean {
        return status == 1
    }

    companion object
}
