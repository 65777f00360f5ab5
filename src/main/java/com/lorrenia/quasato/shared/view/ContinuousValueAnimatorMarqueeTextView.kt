package com.lorrenia.quasato.shared.view

/** The scrolling one-line text view under the name the room's module tiles import. */
typealias ContinuousValueAnimatorMarqueeTextView = MarqueeScrollerTextView
