package event

/** An item was taken away; the lists that show it drop its row. */
class RemoveEvent(val item: Any?)
