package dj

/** The ditto pages' helper under the name the loop page imports. */
typealias DittoUtils = ditto.DittoViewHelper
