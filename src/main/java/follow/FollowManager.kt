package follow

/** The cache of the gateway users seen in this run, with their follow state, under the name the live rows import. */
typealias FollowManager = user.UserInfoCache
