package dj

/** The capture page as the ditto loop reaches it, under the name the loop page imports. */
typealias DittoListener = dittocallback.DittoListener
