package rk

/** The community list rows' models under the names the profile's post list imports. */
typealias CommunityPostModel = feed.CommunityPostModel
typealias TweetCardItem = feed.TweetCardItem
