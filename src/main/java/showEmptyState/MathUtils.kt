package showEmptyState

/** Clamping of a value to a range: androidx.core's MathUtils, under the name the composer's half album imports. */
typealias MathUtils = androidx.core.math.MathUtils
