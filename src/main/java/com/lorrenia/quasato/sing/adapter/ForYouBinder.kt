/*
 * Adapter delegate for the for-you card: it inflates the pager layout and passes a card key, an
 * optional container key and the ForYouBean to ForYouPagerHolder.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.sing.bean.ForYouBean
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard

class ForYouBinder(private val pageName: String?, private val sourceName: String?) : ViewHolderDelegate<ForYouPagerHolder, ForYouBinder.ForYouOrOtherComponentModel>() {
    override fun onBindViewHolder2(holder: ForYouPagerHolder, model: ForYouOrOtherComponentModel) {
        // Both keys are set before bindData, and containerKey may be null when it is stored as
        // cardValue.
        holder.cardKey = model.key
        holder.cardValue = model.containerKey
        holder.bindData(model.model)

    }

    override fun createViewHolder(parent: ViewGroup): ForYouPagerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_sing_for_you, parent, false)
        // Software rendering below Android P
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Build.VERSION_CODES.P is API 28, so on API 27 and lower the whole item view gets a
            // software layer.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        return ForYouPagerHolder(view, pageName, sourceName)
    }

    data class ForYouOrOtherComponentModel(val key: HomeSingCard.SingCardKey, val model: ForYouBean, val containerKey: String?)
}
