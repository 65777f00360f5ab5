/*
 * Immutable data-class event holding one nullable string id, compared by value.
 */
package event

data class FindPlayerCreateEvent(
    val id: String?
)
