package badge

/** The message badges' store under the name the square messages page imports. */
typealias BadgeStats = MessageBadgeManager
