package com.seldarel.community.ui

import com.google.android.material.appbar.AppBarLayout

/** Scrolls the post page to its comments: the app bar (the post above them) is expanded or collapsed. */
fun AppBarLayout.scrollToComment(expanded: Boolean, animate: Boolean) = setExpanded(expanded, animate)
