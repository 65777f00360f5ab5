package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer

/**
 * The bar at the top of a feed while the user's post is being published: the publish job, the
 * draft it sends, its state (1 publishing), cover and text, and the progress from 0 to 1.
 */
class TrendTweetPublishBarViewModel(
    @JvmField var jobId: Int,
    @JvmField var draftId: Any?,
    @JvmField var state: Int,
    @JvmField var cover: String?,
    @JvmField var content: Any?,
    @JvmField var progress: Float
) {
    /** The cover's size when known, 0 otherwise. */
    @JvmField var width: Int = 0
    @JvmField var height: Int = 0

    /** The draft's content: its type and its pictures' or videos' sizes. */
    val compose: DraftComposer? get() = content as? DraftComposer
}
