/*
 * Shows an activity gift row with its icon, name and jump text, and sends the row's deeplink to a
 * click callback. onBindData stores the deeplink in the root view's tag. The one listener set in
 * getViewHolder reads that tag at tap time, so the callback runs only for rows whose gift has a
 * deeplink.
 */
package com.lorrenia.live.module.gift.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import databinding.ActivityViewExtensions

class GiftActivityComponent : LegoComponent<GiftActivityComponent.ViewHolder, GiftActivityComponent.ActivityGiftItem>() {
    class ActivityGiftItem(private val giftInfoModel: GiftInfoModel): BaseGiftComponentModel(-2, giftInfoModel)
    class ViewHolder(val binding: ActivityViewExtensions): RecyclerView.ViewHolder(binding.root)


    /**
     * Read at tap time, so setting it after rows exist still applies. A null value means taps are
     * dropped.
     */
    private var activityGiftClick:((String)->Unit)? = null

    fun setActivityGiftClick(click: ((String) -> Unit)?) {
        activityGiftClick = click
    }

    override fun getViewHolder(vp: ViewGroup): ViewHolder {
        val binding = ActivityViewExtensions.inflate(LayoutInflater.from(vp.context))
        val vh = ViewHolder(binding)

        vh.binding.root.setOnClickListener {
            // The tag is null when the bound gift has no deeplink, and the callback is then
            // skipped.
            val jumpUrl = it.tag as? String
            if (jumpUrl != null) {
                activityGiftClick?.invoke(jumpUrl)
            }
        }

        return vh
    }

    override fun onBindData(vh: ViewHolder, model: ActivityGiftItem) {
        val binding = vh.binding
        binding.ivGiftIcon.loadImage(model.gift.iconUrl, false)
        binding.tvGiftName.text = model.gift.giftName
        binding.tvJumpText.text = model.gift.giftJumpInfo?.text ?: ""
        // Written on every bind, so a recycled row whose new gift has no deeplink loses the old
        // link.
        binding.root.tag = model.gift.giftJumpInfo?.deeplink
    }


}
