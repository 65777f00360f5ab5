/*
 * Shows a tappable guide line asking for location access, plus a close button, for a list built
 * from Lego components. The link text is found inside a formatted resource string and turned into
 * a clickable span, so tapping it runs a check. If location services are off, it opens the system
 * location settings. If they are on but permission is missing, it forwards the tap to the
 * listener. The close button reports through the same listener, tagging its view so the listener
 * can tell the two taps apart.
 */
package com.lorrenia.quasato.trend.component

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R
import span.SpanClickHelper

class TrendNearbyGuideLocationComponent(var listener: ClickListener? = null) :
    LegoComponent<TrendNearbyGuideLocationComponent.ViewHolder, TrendNearbyGuideLocationComponent.GuideLocationModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cf, parent, false)
        )
    }

    override fun onBindData(holder: ViewHolder, model: GuideLocationModel) {
        // The clickable text is inserted into the full sentence, so the span below can be found in
        // the result by its own text.
        val textToClick = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Zg0)
        val textFinal = ResourceUtils.getFormattedString(com.lorrenia.quasato.shared.resource.R.string.ah0, textToClick)

        val spanableBuilder = NumberFormatUtils.setClickSpan(
            SpannableStringBuilder(textFinal),
            textToClick,
            SpanClickHelper(object : SpanClickHelper.OnSpanClickListener {
                override fun onClick(v: View) {
                    val holderThis = holder.tvGuide
                    holderThis.context.let {
                        // The tap is handled only when the view sits in an Activity, because
                        // startActivity is called on it without a new-task flag.
                        if (it is Activity) {
                            if (!LocationHelper.isLocationServiceEnabled(it)) {
                                it.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            } else {
                                // When services are on and permission is already granted, the tap
                                // does nothing.
                                if (!LocationHelper.hasLocationPermission(it)) {
                                    listener?.onClick(v)
                                }
                            }
                        }
                    }
                }
            })
        )
        holder.tvGuide.text = spanableBuilder
        holder.tvGuide.movementMethod = LinkMovementMethod.getInstance()
        holder.ivClose.setOnClickListener { iv ->
            iv.tag = true
            listener?.onClick(iv)
        }
    }

    interface ClickListener {
        fun onClick(view: View)
    }

    class GuideLocationModel {
        @JvmField
        var value: Int = 0

        @JvmField
        val identityHash = this.hashCode()

        companion object
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvGuide: TextView by bindView(R.id.VH)

        val ivClose: ImageView by bindView(R.id.Xf)
    }
}
