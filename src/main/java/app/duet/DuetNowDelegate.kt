/*
 * Renders the single FeatureModel card, showing its cover and description. The join button opens
 * duetUrl, while a tap elsewhere on the card opens linkUrl instead. Each path logs its own
 * "just_duet" click label along with the constructor's source.
 */
package app.duet

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import image.ImageLoader

class DuetNowDelegate(private val page: String, private val source: String? = null) : ViewHolderDelegate<DuetNowHolder, FeatureModel>() {

    private fun onNowButtonClick(holder: DuetNowHolder, model: FeatureModel, view: View) {
        DeeplinkRouter.open(holder.itemView.context, model.duetUrl)
        AnalyticsTracker.getInstance().logClick("just_duet", "feature_now_duet", source, null)
    }

    private fun onNowCardClick(holder: DuetNowHolder, model: FeatureModel, view: View) {
        DeeplinkRouter.open(holder.itemView.context, model.linkUrl)
        AnalyticsTracker.getInstance().logClick("just_duet", "feature_now_card", source, null)
    }

    override fun createViewHolder(parent: ViewGroup): DuetNowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_duet_aggregate_now, parent, false)
        return DuetNowHolder(view)
    }

    override fun onBindViewHolder(holder: DuetNowHolder, item: FeatureModel) {
        ImageLoader.with(holder.ivDuetCover).load(item.imageUrl).into(holder.ivDuetCover)
        // The button's own listener takes its taps, so a tap on it starts the duet and is not also
        // counted as a card tap.
        holder.tvDuetJoin.setOnClickListener {
            onNowButtonClick(holder, item, it)
        }
        holder.itemView.setOnClickListener {
            onNowCardClick(holder, item, it)
        }
        // Text is set on every bind so a recycled holder does not keep the previous card's
        // description.
        holder.tvDuetDesc.text = item.description
    }
}
