/*
 * A CloseListener with no members of its own, handed to the follow feed's native ad component.
 */
package com.lorrenia.quasato.trend.stagger

import com.lorrenia.quasato.shared.ad.nativead.component.NativeAdItemComponent

class NativeAdListener : NativeAdItemComponent.CloseListener {
}
