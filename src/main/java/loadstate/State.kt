package loadstate

/** Where a paged list's load stands: a page loaded, more to load, nothing to show, or failed. */
enum class State {
    LOADED,
    LOADING_MORE,
    EMPTY,
    ERROR
}
