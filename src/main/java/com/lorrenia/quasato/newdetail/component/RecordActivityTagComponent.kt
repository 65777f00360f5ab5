/*
 * Renders an activity tag on a recording's detail page, showing the model name and reporting show
 * and click analytics tagged with the component's scene. Each bind logs a show event. A tap
 * forwards the model deeplink to onItemClick when it is present and logs a click event either way.
 * The recommend scene switches to a recommend icon, a solid recommend background, and white text
 * and arrow.
 */
package com.lorrenia.quasato.newdetail.component

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.starmakerapp.R.drawable
import databinding.LocalCache

class RecordActivityTagComponent(val scene: String, val onItemClick: (String) -> Unit) :
    LegoComponent<RecordActivityTagComponent.ViewHolder, RecordActivityTagComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LocalCache.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        viewHolder.binding.tvTagName.text = model.name

        // The click event is logged even when deeplink is null, so taps without a destination
        // still appear in analytics.
        viewHolder.binding.root.setOnClickListener {
            model.deeplink?.let {
                onItemClick(it)
            }
            AnalyticsTracker.track(
                "sing_feeddetailsrecording_activitytag_click",
                AnalyticsTracker.EventBuilder()
                    .putInt("activity_id", model.id)
                    .putString("type", scene)
            )
        }
        AnalyticsTracker.track(
            "sing_feeddetailsrecording_activitytag_show",
            AnalyticsTracker.EventBuilder()
                .putInt("activity_id", model.id)
                .putString("type", scene)
        )
        if (scene == "recommend") {
            viewHolder.binding.apply {
                ivIcon.setImageResource(drawable.ic_activity_tag_recommend)
                // The root view's shape builder gets the recommend fill color and is then applied
                // as the background through intoBackground.
                root.shapeDrawableBuilder.apply {
                    setSolidColor(ResourceUtils.getColor(color.activity_tag_recommend_bg))
                    intoBackground()
                }
                tvTagName.setTextColor(Color.WHITE)
                ivArrow.imageTintList = ColorStateList.valueOf(Color.WHITE)
            }
        }
    }

    class ViewHolder(val binding: LocalCache) : RecyclerView.ViewHolder(binding.root)

    data class Model(
        @JvmField val id: Int,
        @JvmField val name: String?,
        @JvmField val deeplink: String?)
}
