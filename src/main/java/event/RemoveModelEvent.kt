package event

/** A row's model was removed (e.g. its tweet deleted); lists holding it drop it. */
class RemoveModelEvent(val model: Any?)
