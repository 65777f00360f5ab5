package feed

/** What a trend page hands its feed's rows for their logs: the page's and source's names. */
class FeedInteraction(val pageName: String?, val sourceName: String?)
