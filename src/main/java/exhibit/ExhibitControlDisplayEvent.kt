/*
 * Immutable event pairing a position with whether its controls are displayed.
 */
package exhibit

data class ExhibitControlDisplayEvent(
    val position: Int,
    val display: Boolean
)
