package store

/** The room's shared instances ([locator.ServiceLocator]) under the name the room's base pages use. */
typealias ViewModelLocator = locator.ServiceLocator
