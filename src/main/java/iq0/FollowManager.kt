package iq0

/** The gateway users' cache under the short name the live chat imports. */
typealias FollowManager = user.UserInfoCache
