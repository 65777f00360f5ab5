package liveroom

/** Where a live is watched from, under the name the live call's logic imports. */
typealias FeedSource = scene.FeedSource
