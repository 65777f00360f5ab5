package event

/** Posted when a list's item (a load-more or tips row) is tapped, with the model it shows. */
class ModelClickEvent(val model: Any?)
