/*
 * Shows the banner image and sends taps on it to the banner's link through DeeplinkRouter. An
 * overlay view gets its own listener, so taps landing on it never reach the banner.
 */
package app.duet

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import image.ImageLoader

class DuetBannerDelegate : ViewHolderDelegate<DuetBannerHolder, BannerModel>() {
    /**
     * Opens the link only when linkUrl is non-empty, so a null or empty link makes the tap do
     * nothing.
     */
    private fun openBanner(model: BannerModel, holder: DuetBannerHolder, view: View) {
        if (!model.linkUrl.isNullOrEmpty()) {
            DeeplinkRouter.open(holder.ivDuetBanner.context, model.linkUrl)
        }
    }

    // Consumes clicks on the overlay so they do not reach the banner.
    private fun ignoreClick(view: View) {

    }

    override fun createViewHolder(parent: ViewGroup): DuetBannerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_duet_aggregate_banner, parent, false)
        return DuetBannerHolder(view)
    }

    override fun onBindViewHolder(holder: DuetBannerHolder, item: BannerModel) {
        ImageLoader.with(holder.ivDuetBanner).load(item.imageUrl).into(holder.ivDuetBanner)
        // Listeners are replaced on every bind, so a recycled holder always acts on the item it
        // currently shows.
        holder.ivDuetBanner.setOnClickListener {
            openBanner(item, holder, it)
        }
        holder.vShape.setOnClickListener {
            ignoreClick(it)
        }
    }
}
