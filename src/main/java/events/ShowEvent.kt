package events

/** [k20.ShowEvent] (a page of a type came to the front) under the name the task ad helpers post it by. */
typealias ShowEvent = k20.ShowEvent
