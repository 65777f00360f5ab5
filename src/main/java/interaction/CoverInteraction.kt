package interaction

/** The cover view's page ([quavano.CoverInteraction]) under the package these importers name. */
typealias CoverInteraction = quavano.CoverInteraction
