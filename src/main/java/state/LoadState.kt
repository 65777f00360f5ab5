package state

/** Where a page's first load stands: loading, answered with nothing to show, or failed. */
enum class LoadState {
    Loading,
    Empty,
    Error
}
