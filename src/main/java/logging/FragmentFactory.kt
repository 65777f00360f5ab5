package logging

/** The KTV room's debug log ([logger.FragmentFactory]) under the name the gateway's developer page imports. */
typealias FragmentFactory = logger.FragmentFactory
