package share

/** The share panel's callback ([sharing.ShareCallback]) under the name these importers use. */
typealias ShareCallback = sharing.ShareCallback
