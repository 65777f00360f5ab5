package playextra

/** A media's place in the feed (its card's index and its item within the card), as the player pool keeps it. */
typealias FeedPlayExtra = pool.PlayerPoolBurdenEntity
