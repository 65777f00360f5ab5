package app.findcard

/** A recommendation card's row listener ([callback.PositionListener]) under the name these importers use. */
typealias PositionListener = callback.PositionListener
