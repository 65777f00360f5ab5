package com.lorrenia.quasato.shared.floatmgr

/** The floating window's permission helper under the name the room content page (arch.NewContentFragment) imports. */
typealias LoginUtils = RxFloatWindowHelper
