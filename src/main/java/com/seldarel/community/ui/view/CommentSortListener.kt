package com.seldarel.community.ui.view

/** Told which order the post detail page's comments are asked in: newest first or hottest first. */
interface CommentSortListener {
    fun onNewSortClick()
    fun onHotSortClick()

    /** The names the sort view calls them by. */
    fun onLatestClicked() = onNewSortClick()
    fun onPopularityClicked() = onHotSortClick()
}

/** The sort view's name for [CommentSortListener]. */
typealias CommunityPostDetailCommentSortListener = CommentSortListener
