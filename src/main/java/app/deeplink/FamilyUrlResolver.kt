package app.deeplink

/** [deeplink.DeeplinkBuilder] (tags a deep link with its source page) under the name these importers use. */
typealias FamilyUrlResolver = deeplink.DeeplinkBuilder
