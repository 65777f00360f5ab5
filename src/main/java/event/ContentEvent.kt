package event

/** A detail page's content is ready: its first frame has shown and its like state has loaded. */
object ContentEvent
