/*
 * Relays an ad result to one model and holder: a true result marks the ad closed, and the ad view
 * shows only while it is open and has data.
 */
package com.lorrenia.quasato.message.fragment.message.components

import android.view.View
import px0.ResultListener

class AdShareListener(
    private val adModel: MainMessageAdComponent.AdModel,
    private val holder: MainMessageAdComponent.Holder
) : ResultListener {
    override fun onResult(isAdd: Boolean) {
        adModel.isClosed = isAdd
        if (isAdd || adModel.data == null) {
            holder.binding.adView.visibility = View.GONE
        } else {
            holder.binding.adView.visibility = View.VISIBLE
        }
    }
}
