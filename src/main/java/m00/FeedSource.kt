package m00

/** Where a live is watched from, under the name the live chat logic imports. */
typealias FeedSource = scene.FeedSource
