package com.lorrenia.quasato.share.view.animView

/** The feed cards' like heart (heart view, like count and callback) under the name the cards import. */
typealias HeartAnimHelper = com.lorrenia.quasato.view.animView.HeartLikePresenter
