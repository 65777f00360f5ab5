package com.lorrenia.common.view

/** The error state with a tip and a refresh row, under the name the common module's callers import. */
typealias CommonErrorView = com.lorrenia.quasato.view.ErrorLoadingView
