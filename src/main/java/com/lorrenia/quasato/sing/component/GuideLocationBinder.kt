/*
 * Shows a location guide row and reports its two taps through the optional OnGuideClickListener.
 * One tap is on an underlined settings phrase inside the tip text, the other on a close button.
 */
package com.lorrenia.quasato.sing.component

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.trend.adapter.LocationGuideAdapter
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import location.isLocationPermissionGranted as hasLocationPermission
import location.isLocationServiceEnabled as isLocationEnabled
import trend.link.UnderlineLinkSpan

class GuideLocationBinder constructor(val listener: LocationGuideAdapter.OnGuideClickListener?) : ViewHolderDelegate<LocationGuideAdapter.LocationGuideHolder, LocationGuideAdapter.LocationGuideModel>() {

    override fun createViewHolder(viewGroup: ViewGroup): LocationGuideAdapter.LocationGuideHolder {
        val holder = LocationGuideAdapter.LocationGuideHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.sing_subpage_item_guide_loction, viewGroup, false))
        return holder
    }

    override fun onBindViewHolder(holder: LocationGuideAdapter.LocationGuideHolder, model: LocationGuideAdapter.LocationGuideModel) {
        val settingStr = ResourceUtils.getString(R.string.trend_location_guide_setting)
        // The settings phrase is formatted into the tip, and the same phrase is passed to
        // replaceWordToSpanTextWithClick to receive the UnderlineLinkSpan.
        val guide = ResourceUtils.getString(R.string.trend_nearby_guide_new_tips, settingStr)
        val sp = StringUtils.replaceWordToSpanTextWithClick(SpannableStringBuilder(guide), settingStr, 0, UnderlineLinkSpan(object : UnderlineLinkSpan.LinkClickListener{
            override fun onClick(v: View) {
                // Nothing happens if the view's context is not an Activity. If location services
                // are off, the system location settings open; if services are on but permission is
                // missing, the tap goes to the listener; with both in place the tap does nothing.
                val activity = holder.tvGuide.context as? Activity
                if (activity != null) {
                    if (activity.isLocationEnabled().not()) {
                        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    } else if (activity.hasLocationPermission().not()) {
                        listener?.onClick(v)
                    }
                }
            }

        }))

        holder.tvGuide.text = sp
        // LinkMovementMethod is needed for the TextView to deliver taps to the span.
        holder.tvGuide.movementMethod = LinkMovementMethod.getInstance()

        holder.ivClose.setOnClickListener {
            // The close view is tagged true before it is passed to the same listener that also
            // receives the permission tap.
            it.tag = true
            listener?.onClick(it)
        }
    }
}
