package user

/** The gateway users' cache under the name the live chat view imports. */
typealias FollowManager = UserInfoCache
