package singevent

/** The sing home was refreshed in the background: its song cards are drawn again. */
class SilentRefreshEvent
