package com.lorrenia.quasato.newdetail.contract

import com.lorrenia.quasato.general.base.PageView

/** A page that lists the users tied to a piece of content (its likers, its viewers). */
interface UserListView : PageView
