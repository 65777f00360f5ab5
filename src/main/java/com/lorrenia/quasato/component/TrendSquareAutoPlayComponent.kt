/*
 * Shows one row per auto-play setting, with a label and a checkbox. When the checkbox is toggled,
 * the row's type string decides which stored setting changes and which analytics event is logged.
 * There are three types: mobile-network auto-play, Wi-Fi auto-play, and mix-feed mute. Any other
 * type string leaves the toggle with only its visual effect.
 */
package com.lorrenia.quasato.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bus.RxBus
import com.quavarex.lego.LegoComponent
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.starmakerapp.R
import config.AppConfig
import bi0.MuteEvent

class TrendSquareAutoPlayComponent :
    LegoComponent<TrendSquareAutoPlayComponent.ViewHolder, TrendSquareAutoPlayComponent.AutoPlayItem>() {

    override fun onBindData(holder: ViewHolder, model: AutoPlayItem) {
        holder.tvTrendSquareAuto.text = model.title
        holder.cbTrendSquareAuto.isChecked = model.isChecked
        // The listener reads model.type when the toggle happens, and it writes the new value to
        // the stored setting rather than to model.isChecked.
        holder.cbTrendSquareAuto.setOnCheckedChangeListener { _, isChecked ->
            when (model.type) {
                "mobile_network" -> {
                    recordStartLogEvent("common_autoplaypage_setdata_click", isChecked)
                    SMRecordDataUtils.getInstance().setAutoPlayMobileNetwork(isChecked)
                }
                "wifi" -> {
                    SMRecordDataUtils.getInstance().setAutoPlayWifi(isChecked)
                    recordStartLogEvent("common_autoplaypage_setwifi_click", isChecked)
                }
                "type_mix_feed_mute" -> {
                    recordStartLogEvent("common_autoplaypage_setmute_click", isChecked)
                    AppConfig.setMixFeedMute(isChecked)
                    AppConfig.setMixFeedMuteByUser(true)
                    if (!isChecked) {
                        RxBus.getInstance().post(MuteEvent(false, 3))
                    }
                }
            }
        }
    }

    /**
     * Sends the event with is_open set to "1" when the setting is turned on and "0" when it is
     * turned off.
     */
    private fun recordStartLogEvent(eventName: String, isOpen: Boolean) {
        AnalyticsTracker.logEvent(eventName, AnalyticsTracker.EventBuilder().put("is_open", if (isOpen) "1" else "0"))
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.vc, viewGroup, false)
        return ViewHolder(view)
    }

    class AutoPlayItem(
        val title: String, var isChecked: Boolean,
        var type: String
    ) {
        companion object
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTrendSquareAuto: TextView by bindView(this, R.id.MM)
        val cbTrendSquareAuto: CheckBox by bindView(this, R.id.w3)
    }
}
