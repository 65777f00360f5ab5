package resource

/** A string resource's text, under the name this package's importers use: [text.TextResolver]. */
typealias TextProvider = text.TextResolver
