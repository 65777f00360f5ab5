/*
 * Follows a snackbar's lifecycle. On show, it notifies DisposableHub and posts a
 * SnackBarShownEvent. On dismiss, it disposes the given b_2 if one was passed, then notifies
 * DisposableHub.
 */
package com.lorrenia.quasato.flowbit

import bus.EventBus
import com.lorrenia.quasato.general.view.snackbar.SnackBar
import disposable.DisposableHub
import events.SnackBarShownEvent
import zl0.b_2

class FlowBitSnackbarCallback(private val disposable: b_2?) : SnackBar.SnackBarCallback() {
    override fun onDismissed(snackBar: SnackBar?, event: Int) {
        // Calls super first, then runs the cleanup.
        super.onDismissed(snackBar, event)
        disposable?.dispose()
        DisposableHub.onSnackbarDismissed()
    }

    override fun onShown(snackBar: SnackBar?) {
        super.onShown(snackBar)
        DisposableHub.onSnackbarShown()
        EventBus.getInstance().post(SnackBarShownEvent())
    }
}
