/*
 * When invoked, dismisses the held card if there is one. A null card does nothing.
 */
package com.lorrenia.quasato.flowbit

class FlowBitManagerDismissAction(private val thisApply: FlowBitManager.CardViews) : Function0<Unit> {
    override fun invoke(): Unit = dismissSnackbar()
    private fun dismissSnackbar() {
        thisApply.card?.dismiss()
    }
}
