package textwatcher

/** The text length limit under the name the mix feed's comment panel imports. */
typealias TextLimitWatcher = watcher.TextLimitWatcher
