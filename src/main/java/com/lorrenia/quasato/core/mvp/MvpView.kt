package com.lorrenia.quasato.core.mvp

/** The view that a [BasePresenter] drives: a marker that each screen's view interface extends. */
interface MvpView
