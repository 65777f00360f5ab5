package extensions

/** Three values handed back together, read by position (`val (a, b, c) = ...`). */
data class ActivityViewExtensions<A, B, C>(val first: A?, val second: B?, val third: C?)
