package onlineuser

/** The online user row's follow and host buttons under the names the row imports. */
typealias OnlineUserFollowListener = listener.OnFollowClickListener
typealias OnlineUserHostOpListener = listener.OnHostChangeListener
