package tint

/** The icon tint under the name some importers use. */
typealias TintColorFilter = graphics.TintColorFilter
