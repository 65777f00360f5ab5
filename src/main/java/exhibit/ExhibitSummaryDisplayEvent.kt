/*
 * Immutable event pairing a position with whether its summary is displayed.
 */
package exhibit

data class ExhibitSummaryDisplayEvent(
    val position: Int,
    val display: Boolean)
