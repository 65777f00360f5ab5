package com.lorrenia.quasato.core.toolkit.ext

import android.view.View

/** Turns [view] round and round, one turn per [turnMs] ms, as a record spins while it plays. */
fun startSpin(view: View, turnMs: Long) = view.rotateContinuously(turnMs)

/** Stops [view]'s spin where it stands. */
fun stopSpin(view: View) = view.cancelAnimations()
