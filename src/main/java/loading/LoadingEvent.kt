package loading

/** Shows (true) or hides (false) the trend page's loading state. */
class LoadingEvent(val show: Boolean)
