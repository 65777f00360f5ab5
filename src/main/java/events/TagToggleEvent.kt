package events

/** An official tag tapped on a category page of the edit tags screen, with [selected] its state before the tap. */
class TagToggleEvent(val tag: String, val selected: Boolean)
