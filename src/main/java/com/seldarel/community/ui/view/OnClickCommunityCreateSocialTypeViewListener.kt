package com.seldarel.community.ui.view

/** A tap on the community type row of the create page. */
interface OnClickCommunityCreateSocialTypeViewListener {
    fun onClickType()

    /** The same, as the type row calls it. */
    fun onClickTypeView() = onClickType()
}

/** The type row's listener under the name the create page uses. */
typealias TypeViewListener = OnClickCommunityCreateSocialTypeViewListener
