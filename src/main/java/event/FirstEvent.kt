package event

/** Asks the open Hippy pages to reload their content. */
class FirstEvent
