/*
 * When invoked, opens the deep link with an invite_popup source, dismisses the card, then logs the
 * scene event with the current page.
 */
package com.lorrenia.quasato.flowbit

import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import kotlin.jvm.internal.Ref

/**
 * deepLink and recommendId are read through ObjectRef only at invoke time, so whatever was stored
 * in them after construction is what gets used.
 */
class FlowBitManagerInviteAction(
    private val thisApply: FlowBitManager.CardViews,
    private val deepLink: Ref.ObjectRef<String?>,
    private val type: String,
    private val recommendId: Ref.ObjectRef<String>,
    private val rInfo: String
) : Function0<Unit> {

    override fun invoke() =
        showInvitePopup()

    private fun showInvitePopup() {
        // The context comes from the duration button, so it is null when that button is null.
        DeeplinkRouter.open(
            thisApply.durationButton?.context,
            FamilyUrlResolver.appendSource(
                deepLink.element,
                "invite_popup"
            )
        )
        thisApply.card?.dismiss()
        FlowBitAnalytics.logSceneEvent(
            FlowBitManager.getCurrentPage(),
            type,
            recommendId.element,
            rInfo
        )
    }
}
