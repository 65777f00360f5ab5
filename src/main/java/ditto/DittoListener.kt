package ditto

/** The capture page as the ditto list reaches it, under the name the list page imports. */
typealias DittoListener = dittocallback.DittoListener
