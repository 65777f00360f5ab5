package imageload

/** The lists' image transitions under the name this package's importers use. */
typealias GlideTransitions = imagetransition.TransitionFactory
