package debug

/** The KTV room's debug log ([logger.FragmentFactory]) under the name the room list developer page imports. */
typealias FragmentFactory = logger.FragmentFactory
