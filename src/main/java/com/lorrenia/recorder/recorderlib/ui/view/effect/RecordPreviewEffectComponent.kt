/*
 * Binds one audio-effect cell of the record preview grid. getViewHolder inflates the item binding,
 * and onBindData fills the name, the icon, the download state, the selection and edit flags and
 * the price badge from a mutable AudioEffect model. It then routes clicks to the listener. Because
 * the cells are recycled, every bind sets each view's visibility for its own case, and
 * updateDownloadView runs before bindPrice.
 */
package com.lorrenia.recorder.recorderlib.ui.view.effect

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.quasato.audio.PriceConfBean
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.user.UserManager
import databinding.ItemRecordPreviewEffectBinding

class RecordPreviewEffectComponent(private val listener: RecordPreviewEffectListener) : LegoComponent<RecordPreviewEffectComponent.ViewHolder, RecordPreviewEffectComponent.AudioEffect>() {
    /**
     * When both prices are zero or below, the effect counts as free and all price views are
     * hidden. Otherwise the coin price wins over diamonds: with coinPrice 50 and diamondPrice 10,
     * the cell shows the coin icon and "50". After that, showFreeLine, then proOnly, then the
     * user's pro status decide which badge shows.
     */
    private fun bindPrice(viewHolder: ViewHolder, audioEffect: AudioEffect) {
        with(viewHolder.binding) {
            if (audioEffect.coinPrice <= 0 && audioEffect.diamondPrice <= 0) {
                itemEffectPriceContainer.isGone = true
                itemEffectPurchasedDayContainer.isGone = true
                imgPro.isGone = true
            } else {
                if (audioEffect.coinPrice > 0) {
                    priceIcon.setImageResource(ViewR.drawable.ic_price_coin)
                    priceText.text = audioEffect.coinPrice.toString()
                } else {
                    priceIcon.setImageResource(ViewR.drawable.ic_price_diamond)
                    priceText.text = audioEffect.diamondPrice.toString()
                }
                if (audioEffect.showFreeLine) {
                    itemEffectPriceContainer.isVisible = true
                    itemEffectPriceFreeLine.isVisible = true
                    itemEffectPurchasedDayContainer.isGone = true
                    imgPro.isGone = true
                } else if (audioEffect.proOnly) {
                    itemEffectPriceContainer.isGone = true
                    itemEffectPriceFreeLine.isGone = true
                    itemEffectPurchasedDayContainer.isGone = true
                    imgPro.isVisible = true
                } else {
                    itemEffectPriceContainer.isGone = true
                    // A null current user fails the `== true` check, so a signed-out user is
                    // treated as non-pro and sees the purchased-days label.
                    val user = UserManager.currentUser()
                    if (user?.isPro == true) {
                        itemEffectPurchasedDayContainer.isGone = true
                        imgPro.isVisible = true
                    } else {
                        itemEffectPurchasedDayContainer.isVisible = true
                        imgPro.isGone = true
                        // The day count is turned into a string before it goes into the resource
                        // template.
                        purchasedDaysText.text = ResourceUtils.getString(R.string.effect_purchased_days, audioEffect.purchasedDays.toString())
                    }

                }
            }
        }
    }

    /**
     * Maps the status codes to overlays. 0 shows the mask with the download icon. 1 shows
     * progress, or a Lottie animation for smart effects. 2 and any other value clear the overlays.
     * isInvisible keeps the view's space, while isGone collapses it.
     */
    private fun updateDownloadView(effectHolderView: ViewHolder, audioEffect: AudioEffect) {
        val binding = effectHolderView.binding
        when (audioEffect.downloadStatus) {
            0 -> {
                binding.downloadMask.isVisible = true
                binding.downloadIcon.isVisible = true
                binding.downloadProgress.isInvisible = true
                binding.viewLottieSmart.isGone = true
            }
            1 -> {
                // Smart effects show the Lottie animation in place of the progress bar, and it
                // starts playing on bind.
                if (audioEffect.effectBean.effectType == AudioEffectManager.EFFECT_TYPE_SMART) {
                    binding.viewLottieSmart.isVisible = true
                    binding.viewLottieSmart.playAnimation()
                } else {
                    binding.downloadMask.isVisible = true
                    binding.downloadIcon.isInvisible = true
                    binding.downloadProgress.isVisible = true
                }
            }
            2 -> {
                binding.downloadMask.isInvisible = true
                binding.viewLottieSmart.isGone = true
            }
            else -> {
                binding.downloadMask.isInvisible = true
                binding.viewLottieSmart.isGone = true
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(ItemRecordPreviewEffectBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(effectHolderView: ViewHolder, audioEffect: AudioEffect) {
        val binding = effectHolderView.binding
        binding.nameText.text = audioEffect.effectBean.name
        // A remote icon is loaded only for effects that are not built in and have a non-empty
        // iconUrl. The local icon resource serves as the placeholder while it loads.
        if (!audioEffect.effectBean.isBuiltIn &&
            !audioEffect.effectBean.iconUrl.isNullOrEmpty()) {
            val context = binding.coverImage.context
            if (isValidContext(context)) {
                (if (context != null && isValidContext(context))
                    Glide.with(context)
                else
                    null)
                    ?.load(audioEffect.effectBean.iconUrl)
                    ?.placeholder(audioEffect.effectBean.icon)
                    ?.into(binding.coverImage)
            }
        } else {
            binding.coverImage.setImageResource(audioEffect.effectBean.icon)
        }
        // Download overlays apply only to effects that are not built in and have no local file
        // path. All others hide the mask.
        if (!audioEffect.effectBean.isBuiltIn && audioEffect.effectBean.filePath == null) {
            updateDownloadView(effectHolderView, audioEffect)
        } else {
            binding.downloadMask.isInvisible = true
        }
        // The selected flag drives state-list drawables on both the container and the name text.
        binding.itemContainer.isSelected = audioEffect.selected
        binding.nameText.isSelected = audioEffect.selected
        binding.ivEdit.isVisible = audioEffect.editable
        bindPrice(effectHolderView, audioEffect)
        // The click listener is set again on every bind, so a recycled holder reports the effect
        // it currently shows.
        effectHolderView.itemView.setOnClickListener {
            listener.onEffectSelected(audioEffect)
        }
    }

    class AudioEffect(@JvmField val effectType: String, @JvmField val effectBean: SMAudioEffectBean) {
        /**
         * 下载状态
         */
        @JvmField
        var downloadStatus: Int = 0
        /**
         * 金币价格
         */
        @JvmField
        var coinPrice: Int = 0
        /**
         * 钻石价格
         */
        @JvmField
        var diamondPrice: Int = 0
        /**
         * 专属特效
         */
        @JvmField
        var proOnly: Boolean = false
        /**
         * 价格配置
         */
        @JvmField
        var priceConfigs: List<PriceConfBean>? = null
        /**
         * 购买天数
         */
        @JvmField
        var purchasedDays: Long = 0
        /**
         * 显示免费标识
         */
        @JvmField
        var showFreeLine: Boolean = false

        /**
         * 选中标识
         */
        @JvmField
        var selected: Boolean = false
        /**
         * 编辑标识
         */
        @JvmField
        var editable: Boolean = false
    }

    /**
     * Holds the generated binding so bind code reaches child views without lookups.
     */
    class ViewHolder(val binding: ItemRecordPreviewEffectBinding) : RecyclerView.ViewHolder(binding.root)
}
