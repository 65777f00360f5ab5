package prop

/** The capture prop under the name the trend view imports. */
typealias PropItem = i20.PropItem
