package event

/** Removes the row at [position] of the list that hears it. */
class RemoveItemEvent(val position: Int)
