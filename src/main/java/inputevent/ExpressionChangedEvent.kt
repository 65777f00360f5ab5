package inputevent

/** The live comment input with its expression panel was closed. */
class ExpressionChangedEvent
