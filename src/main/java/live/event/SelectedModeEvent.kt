/*
 * Wraps an integer mode; isSelected is true only when that mode equals 1.
 */
package live.event

class SelectedModeEvent(private var selectedMode: Int) {
    fun isSelected(): Boolean {
        return selectedMode == 1
    }

    companion object
}
