package com.seldarel.community.ui.view

/** A tap on the community type row of the create page. */
interface OnClickCommunityCreateSocialTypeViewListener {
    fun onClickTypeView()
}
