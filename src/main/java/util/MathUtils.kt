package util

/** Clamping of a value to a range: androidx.core's MathUtils, under the name the composer's album tab imports. */
typealias MathUtils = androidx.core.math.MathUtils
