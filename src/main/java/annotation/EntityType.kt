package annotation

/** The entity-type annotation under the name this package's importers use. */
typealias EntityType = contenttype.EntityType
