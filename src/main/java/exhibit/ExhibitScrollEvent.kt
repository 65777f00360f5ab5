/*
 * Immutable event carrying a position, an expected position and a state.
 */
package exhibit

data class ExhibitScrollEvent(
    val position: Int,
    val expected: Int,
    /**
     * 状态
     */
    val state: Int)
