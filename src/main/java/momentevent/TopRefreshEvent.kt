package momentevent

/** The family moments list was refreshed, with its pinned posts. */
class TopRefreshEvent
