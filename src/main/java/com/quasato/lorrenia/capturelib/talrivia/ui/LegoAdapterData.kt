package com.quasato.lorrenia.capturelib.talrivia.ui

import com.quavarex.lego.LegoAdapter

/**
 * The music pages' name for their list's items (`adapter.data`). An extension, not a member of
 * LegoAdapter: its subclasses have a `data` of their own.
 */
internal val LegoAdapter.data: List<Any> get() = items
