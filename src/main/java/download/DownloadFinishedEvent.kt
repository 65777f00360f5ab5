package download

/** A recording's Pro download was allowed and started (the choose dialog hands over to the download dialog). */
class DownloadFinishedEvent
