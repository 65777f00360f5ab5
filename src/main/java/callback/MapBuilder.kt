package callback

/** The inbox's host that takes its rows' actions first, under the name the half chat implements. */
typealias MapBuilder = com.lorrenia.chatlib.inbox.InboxBaseFragment.ClickInterceptor
