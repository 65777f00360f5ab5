package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.MvpView

/** The new user's friend step (NuxGuideFriendsActivity) as its presenter sees it. */
interface UserItems : MvpView
