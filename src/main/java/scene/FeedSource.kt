package scene

/** Where a live is being watched from: its preview in the feed, its room, or the floating window. */
enum class FeedSource {
    LIVE_FEED,
    LIVE_ROOM,
    LIVE_FLOAT_WINDOW
}
