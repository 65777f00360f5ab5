package math

/** Clamping of a value to a range: androidx.core's MathUtils, under the name the detail behaviours import. */
typealias MathUtils = androidx.core.math.MathUtils
