/*
 * Shows one location-guide row with a tip sentence in which one phrase is an underlined, tappable
 * link, plus a close icon. Tapping the link opens the system location settings when location
 * services are off. When services are on but permission is missing, it passes the tap to the
 * listener. The close icon also reports to that listener, but it first sets the clicked view's tag
 * to true so both taps can share one callback.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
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
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import trend.link.UnderlineLinkSpan
import location.isLocationPermissionGranted
import location.isLocationServiceEnabled

class LocationGuideAdapter(val listener: OnGuideClickListener?) :
    ViewHolderDelegate<LocationGuideAdapter.LocationGuideHolder, LocationGuideAdapter.LocationGuideModel>() {

    override fun createViewHolder(viewGroup: ViewGroup): LocationGuideHolder {
        return LocationGuideHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.trend_item_guide_loction, viewGroup, false)
        )
    }

    override fun onBindViewHolder(holder: LocationGuideHolder, model: LocationGuideModel) {
        // The same string is inserted into the tip and then searched for in it, so the link span
        // can only attach if the two stay identical.
        val locationGuide = ResourceUtils.getString(R.string.trend_location_guide_setting)
        val completeText =
            ResourceUtils.getFormattedString(R.string.trend_nearby_guide_new_tips, locationGuide)
        val builder = StringUtils.replaceWordToSpanTextWithClick(
            SpannableStringBuilder(completeText),
            locationGuide, 0, UnderlineLinkSpan(object : UnderlineLinkSpan.LinkClickListener {
                override fun onClick(v: View) {
                    // The context is read from the view at click time. Only an Activity context
                    // leads to any action.
                    val context = holder.tvGuide.context
                    if (context is Activity) {
                        if (!context.isLocationServiceEnabled()) {
                            context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        } else if (!context.isLocationPermissionGranted()) {
                            // If services are on and permission is already granted, the tap does
                            // nothing. This call does not set the link view's tag, unlike the
                            // close click.
                            listener?.onClick(v)
                        }
                    }
                }
            })
        )
        with(holder) {
            tvGuide.text = builder
            // Without LinkMovementMethod the clickable span would not receive touch events.
            tvGuide.movementMethod = LinkMovementMethod.getInstance()
            ivClose.setOnClickListener { v ->
                v.tag = true
                this@LocationGuideAdapter.listener?.onClick(v)
            }
        }
    }

    interface OnGuideClickListener {
        fun onClick(v: View)
    }

    class LocationGuideHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvGuide: TextView by bindView(R.id.tv_location_guide)
        val ivClose: ImageView by bindView(R.id.iv_close_guide)
    }

    class LocationGuideModel {
        @JvmField
        val identity: Int
        @JvmField
        var index = 0

        init {
            // The class does not override hashCode, so this stores the per-instance identity hash,
            // fixed at construction.
            identity = hashCode()
        }

        companion object {
        }
    }
}
