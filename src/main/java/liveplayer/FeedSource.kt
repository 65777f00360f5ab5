package liveplayer

/** Where a live is watched from, under the name the live card imports. */
typealias FeedSource = scene.FeedSource
