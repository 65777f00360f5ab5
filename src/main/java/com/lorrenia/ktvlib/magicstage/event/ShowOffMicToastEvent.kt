package com.lorrenia.ktvlib.magicstage.event

import app.AppHolder

/**
 * The room says the user's mic must go off first (its message [what], 720018: the room's pages show the toast).
 * No file holds it: written from the interact page's calls.
 */
object ShowOffMicToastEvent {
    fun showToast(holder: AppHolder, what: Int) = holder.dispatch(what)
}
