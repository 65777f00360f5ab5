package activitystack

/** The page tracker (top activity) under the name the screen capturer imports. */
typealias ActivityStack = account.AccountManager2
