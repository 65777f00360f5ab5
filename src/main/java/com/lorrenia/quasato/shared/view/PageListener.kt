package com.lorrenia.quasato.shared.view

import androidx.viewpager.widget.ViewPager

/**
 * The page change listener [CelebrityViewPager] registers on itself at construction. The pager
 * handles its swipe guard in dispatchTouchEvent; this listener adds no page behaviour of its own.
 */
class PageListener(private val pager: CelebrityViewPager) : ViewPager.SimpleOnPageChangeListener()
