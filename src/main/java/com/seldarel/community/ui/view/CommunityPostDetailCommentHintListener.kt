package com.seldarel.community.ui.view

/** Told when the comment hint bar of the post detail page is tapped. */
interface CommunityPostDetailCommentHintListener {
    fun onCommentHintClick()

    /** The name the hint view calls it by. */
    fun onHintClicked() = onCommentHintClick()
}
