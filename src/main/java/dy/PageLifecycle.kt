package dy

/** The trend pager's page callbacks under the name the trend host imports. */
typealias PageLifecycle = page.PageVisibilityListener
