package sendjob

/** The publish service's send job and its listener under the names the feed's presenters use. */
typealias PublishJob = SendJob
typealias PublishJobListener = JobListener
