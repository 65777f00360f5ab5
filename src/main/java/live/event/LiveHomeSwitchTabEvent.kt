/*
 * Immutable data event carrying one integer index, compared by value.
 */
package live.event

data class LiveHomeSwitchTabEvent(val index: Int)
