/*
 * Binds a location-guide card whose message embeds a tappable phrase, plus a close icon, both
 * reporting to one optional click listener. Binding formats the message around the tap phrase and
 * attaches a span click handler to that phrase. A span tap checks the system location service
 * first, then location permission. A disabled service opens the system location settings, and
 * missing permission is forwarded to the listener.
 */
package com.lorrenia.quasato.feature.sing.component

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.trend.component.TrendNearbyGuideLocationComponent
import com.lorrenia.starmakerapp.R

import span.SpanClickHelper

class SingSubpageNearbyGuideLocationComponent(var listener: TrendNearbyGuideLocationComponent.ClickListener? = null) : LegoComponent<TrendNearbyGuideLocationComponent.ViewHolder, TrendNearbyGuideLocationComponent.GuideLocationModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): TrendNearbyGuideLocationComponent.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.Ze, viewGroup, false)
        return TrendNearbyGuideLocationComponent.ViewHolder(view)
    }

    override fun onBindData(holder: TrendNearbyGuideLocationComponent.ViewHolder, model: TrendNearbyGuideLocationComponent.GuideLocationModel) {
        val tapText = ResourceUtils.getString(ResourceR.string.Zg0)
        // The tap phrase is fetched on its own so setClickSpan can find the same text inside the
        // formatted message and make only that part clickable.
        val content = ResourceUtils.getFormattedString(ResourceR.string.ah0, tapText)

        holder.tvGuide.text = NumberFormatUtils.setClickSpan(SpannableStringBuilder(content), tapText, SpanClickHelper(GuideLocationClickListener(holder, this)))
        // Without LinkMovementMethod the TextView would not deliver taps to the span.
        holder.tvGuide.movementMethod = LinkMovementMethod.getInstance()

        holder.ivClose.setOnClickListener {
            // Tagging the close view true before forwarding is what separates this call from the
            // span path, which passes its view to the same listener without setting a tag.
            it.tag = true
            listener?.onClick(it)
        }
    }

    class GuideLocationClickListener(private val holder: TrendNearbyGuideLocationComponent.ViewHolder, private val component: SingSubpageNearbyGuideLocationComponent) : SpanClickHelper.OnSpanClickListener {
        override fun onClick(v: View) {
            // When the TextView's context is not an Activity the tap is ignored entirely,
            // including the listener branch.
            val act = holder.tvGuide.context as? Activity
            act?.let {
                val locationHelper = LocationHelper
                // 定位服务未开启时跳转系统设置，否则在无定位权限时交给 listener 处理
                if (!locationHelper.isLocationServiceEnabled(it)) {
                    it.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                } else if (!locationHelper.hasLocationPermission(it)) {
                    // With the service on and permission already granted, the tap does nothing.
                    component.listener?.onClick(v)
                }
            }
        }
    }
}
