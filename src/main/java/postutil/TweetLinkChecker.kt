package postutil

/** The community posts' helper (isLinkTweet) under the name the post detail page imports. */
typealias TweetLinkChecker = helper.AnalyticsLogHelper
