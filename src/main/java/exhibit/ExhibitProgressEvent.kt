/*
 * Immutable event giving a position's playing state, duration and progress as Ints.
 */
package exhibit

data class ExhibitProgressEvent(
    val position: Int,
    val playing: Boolean,
    val duration: Int,
    val progress: Int
)
