package publishtask

/** The tweet job (a draft without video, sent on the publish service) under the name the newcomer card's preview uses. */
typealias PublishTask = tweetjob.TweetJob
