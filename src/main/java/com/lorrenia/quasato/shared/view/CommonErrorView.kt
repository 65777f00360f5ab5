package com.lorrenia.quasato.shared.view

/** The error state with a tip and a refresh row, under the name the sing language picker imports. */
typealias CommonErrorView = com.lorrenia.quasato.view.ErrorLoadingView
