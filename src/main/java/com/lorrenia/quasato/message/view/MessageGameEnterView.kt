/*
 * Shows a game entry row: setData fills in the icon, title and button label from a
 * MessageAggregationModel and keeps that model. A debounced click on the whole row logs an
 * analytics event and opens the model's deeplink. A click before any non-null setData does
 * nothing.
 */
package com.lorrenia.quasato.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.message.bean.MessageAggregationModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import router.DeepLinkRouter

import binding.MessageGameEnterBinding

import imageloader.loadImage

import reporter.MessageAggregationReporter

class MessageGameEnterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = MessageGameEnterBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set only by setData with a non-null model, so it stays null, and clicks are ignored, until
     * then.
     */
    private var currentData: MessageAggregationModel? = null

    init {

        binding.root.setOnDebouncedClick {
            onEnterClicked()
        }
    }

    private fun onEnterClicked() {
        val model = currentData ?: return
        AnalyticsTracker2.logEvent("common_game_position_click", AnalyticsTracker2.EventBuilder().apply {
            put("source_page", "sys_msg_ad")
            // The deeplink itself is sent as the game name value.
            put("game_name", model.deeplink)
        })
        DeepLinkRouter.open(context, model.deeplink)
    }

    fun setData(data: MessageAggregationModel?) {
        // A null model leaves the previous display and stored model unchanged.
        data ?: return
        this.currentData = data
        binding.icon.loadImage(data.tabIcon)
        binding.title.text = data.title
        // Uses a shared string resource when the model has no button name.
        binding.buttonText.text = data.buttonName ?: context.getString(R.string.jp)
        MessageAggregationReporter.onDataBound(data)
    }

}
