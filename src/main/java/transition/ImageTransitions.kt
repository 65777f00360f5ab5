package transition

/** The lists' image transitions under the name this package's importers use. */
typealias ImageTransitions = imagetransition.TransitionFactory
