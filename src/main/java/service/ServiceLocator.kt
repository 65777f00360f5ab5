package service

/** [locator.ServiceLocator] under the name these importers use. */
typealias ServiceLocator = locator.ServiceLocator
