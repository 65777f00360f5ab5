package zq0

/** An icon in text on a plate of a given colour, under the name the live chat's system row imports. */
typealias ImageSpan2 = span.IconImageSpan
