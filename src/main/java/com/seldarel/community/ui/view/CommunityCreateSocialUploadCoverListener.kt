package com.seldarel.community.ui.view

/** A tap on the cover box of the community create page while it holds no cover. */
interface CommunityCreateSocialUploadCoverListener {
    fun onClickUploadCover()
}
