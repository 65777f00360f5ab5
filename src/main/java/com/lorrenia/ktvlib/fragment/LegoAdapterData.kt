package com.lorrenia.ktvlib.fragment

import com.quavarex.lego.LegoAdapter

/**
 * The one-column room list's name for its list's items (`legoAdapter.data`). An extension, not a member of
 * LegoAdapter: its subclasses have a `data` of their own.
 */
internal val LegoAdapter.data: MutableList<Any> get() = items
