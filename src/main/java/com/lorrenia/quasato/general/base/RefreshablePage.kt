package com.lorrenia.quasato.general.base

/** A refreshable page under the name the trend host imports. */
typealias RefreshablePage = RefreshableView
