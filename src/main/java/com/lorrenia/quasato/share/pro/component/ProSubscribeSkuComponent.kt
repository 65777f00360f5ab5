/*
 * Binds one subscription option card. The card switches among three view groups depending on
 * whether an offer applies and whether the model asks for the animated layout. onBindData derives
 * the price texts from the bean, then sets the background, titles, price lines, an off-price
 * badge, a countdown and the selected look. Taps and countdown completion are passed to the
 * listener. The played flag on SkuModel keeps state across binds, so the price animation starts
 * once per model instance.
 */
package com.lorrenia.quasato.share.pro.component

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.pro.bean.ProSubscribeSkuBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.ProSubscribeSkuItemBinding
import formatter.FriendRelationFormatter

class ProSubscribeSkuComponent(
    val listener: SkuListener,
    val isInFullPage: Boolean
) :
    LegoComponent<ProSubscribeSkuComponent.ViewHolder, ProSubscribeSkuComponent.SkuModel>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val viewBinding = ProSubscribeSkuItemBinding
            .inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(viewBinding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: SkuModel) {
        val offerId = model.skuInfo.offerId
        // first is the price text reused by several views; second is the standard description
        // shown when no discounted description applies.
        val showPriceDescInfo = model.skuInfo.getShowPriceDescInfo(offerId)
        val price = showPriceDescInfo.first
        val standardPriceDesc = showPriceDescInfo.second
        // Four backgrounds are possible: isInFullPage picks the full variant and isRtl picks the
        // rtl variant.
        if (isInFullPage) {
            if (ResourceUtils.isRtl()) {
                viewHolder.binding.skuRoot.setBackgroundResource(R.drawable.pro_sku_full_bg_rtl)
            } else {
                viewHolder.binding.skuRoot.setBackgroundResource(R.drawable.pro_sku_full_bg)
            }
        } else {
            if (ResourceUtils.isRtl()) {
                viewHolder.binding.skuRoot.setBackgroundResource(R.drawable.pro_sku_bg_rtl)
            } else {
                viewHolder.binding.skuRoot.setBackgroundResource(R.drawable.pro_sku_bg)
            }
        }



        // A promotion needs both a non-empty offerName and a passing checkOffer, so a valid offer
        // without a name counts as no promotion.
        val hasPromotion = !model.skuInfo.offerName.isNullOrEmpty() && model.skuInfo.checkOffer(offerId)

        val hasFreeTrial = model.skuInfo.hasFreeTrial(offerId)

        // showType 1 selects the animated "New" views; any other value uses the static promotion
        // views.
        val isPlayFullPriceDescAnim = model.showType == 1
        viewHolder.binding.let {
            // Exactly one group ends up visible. A promotion with showType 1 shows the anim group,
            // a promotion with any other showType shows the promotion group, and no promotion
            // shows the standard group. INVISIBLE keeps their space reserved.
            it.promotionAnimGroup.visibility = if (hasPromotion && isPlayFullPriceDescAnim) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            it.promotionGroup.visibility = if (hasPromotion && !isPlayFullPriceDescAnim) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            it.standardGroup.visibility = if (hasPromotion) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            // showDesc depends only on checkOffer, not on offerName, so an offer with an empty
            // name still shows offerDesc in skuTitleFree.
            val showDesc = if (model.skuInfo.checkOffer(offerId)) {
                model.skuInfo.offerDesc ?: ""
            } else {
                model.skuInfo.skuName ?: ""
            }
            if (showDesc.isEmpty()) {
                it.skuTitleFree.visibility = View.GONE
                it.skuTitleFreeNew.visibility = View.GONE
            } else {
                // Only the chosen title view is made visible here. In animated promotion mode it
                // shows offerName rather than showDesc.
                if (isPlayFullPriceDescAnim && hasPromotion) {
                    it.skuTitleFreeNew.visibility = View.VISIBLE
                    it.skuTitleFreeNew.text = model.skuInfo.offerName
                } else {
                    it.skuTitleFree.visibility = View.VISIBLE
                    it.skuTitleFree.text = showDesc
                }

            }


            if (hasPromotion) {
                // With a free trial, no billing-period price is computed and the plain price fills
                // the price line.
                if (hasFreeTrial){
                    if (isPlayFullPriceDescAnim) {
                        it.skuPriceDescFreeNew.text = price
                        it.skuSubTitleFreeNew.text = model.skuInfo.skuName
                    } else {
                        it.skuPriceDescFree.text = price
                        it.skuSubTitleFree.text = model.skuInfo.offerName
                    }
                } else {
                    val firstPeriodPrice = model.skuInfo.getBillingPeriodPrice(offerId)
                    if (isPlayFullPriceDescAnim) {
                        val firstPeriodPriceDesc = model.skuInfo.getFirstPeriodPriceDesc(price)
                        // The price change animation only runs on the first bind
                        if (!model.played) {
                            // The price line stays hidden until the completion callback of the 800
                            // ms-delayed animation shows it. skuTitleFreeNew already holds
                            // offerName from the title step when it is passed in.
                            it.skuPriceDescFreeNew.visibility = View.INVISIBLE
                            FriendRelationFormatter.animatePriceText(
                                view = it.skuTitleFreeNew,
                                numberText = firstPeriodPrice,
                                text = firstPeriodPriceDesc,
                                delayTimeMillis = 800L
                            ) {
                                viewHolder.binding.skuPriceDescFreeNew.visibility = View.VISIBLE
                            }
                            // The flag is set when the animation starts, not in its callback, so a
                            // rebind during the delay takes the else branch and shows the final
                            // text at once.
                            model.played = true
                        } else {
                            it.skuTitleFreeNew.text = firstPeriodPriceDesc
                            it.skuPriceDescFreeNew.visibility = View.VISIBLE
                        }

                        it.skuSubTitleFreeNew.text = model.skuInfo.skuName
                        it.skuPriceDescFreeNew.text = firstPeriodPrice
                    } else {
                        // In static mode the price line shows the formatted per-period price and
                        // the subtitle shows the full price.
                        val desc = ResourceUtils.getString(SharedR.string.pro_subscribe_billing_period_price, firstPeriodPrice)
                        it.skuPriceDescFree.text = desc
                        it.skuSubTitleFree.text = price
                    }
                }
            }
            // OR-ing the flag again changes nothing, so repeated binds are harmless. It is applied
            // in every mode, even when the view sits in a hidden group.
            it.skuPriceDescFreeNew.paintFlags = it.skuPriceDescFreeNew.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            it.skuTitle.text = model.skuInfo.skuName ?: ""
            it.skuPrice.text = price
            it.skuPriceDesc.apply {
                // With a free trial the description is hidden. Otherwise an animated promotion
                // shows the discount amount and every other case shows the standard description.
                if (hasFreeTrial){
                   visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = if (hasPromotion && isPlayFullPriceDescAnim) {
                        ResourceUtils.getString(
                            SharedR.string.pro_subscribe_discount_amount,
                            model.skuInfo.getDiscountAmount(offerId)
                        )
                    } else {
                        SpannableStringBuilder(standardPriceDesc)
                    }
                }
            }

            val offPrice = model.skuInfo.offPrice
            it.proDownloadOffPriceView.setOffPrice(model.skuInfo.offPrice)
            it.proDownloadOffPriceView.visibility = if (offPrice.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            it.proSubscribeCountdownView.apply {
                // A countDown of zero or less hides the view. A positive value starts the
                // countdown on every bind, and reaching its end calls onCountDownFinish.
                if (model.skuInfo.countDown > 0L) {
                    visibility = View.VISIBLE
                    startCountdown(model.skuInfo.countDown) {
                        listener.onCountDownFinish()
                    }
                } else {
                    visibility = View.GONE
                }
            }

            // A null flag counts as not selected, and all eight views are updated so recycled
            // cards lose the previous row's state.
            val isSelected = model.skuInfo.isSelected == true
            it.skuRoot.isSelected = isSelected
            it.skuTitle.isSelected = isSelected
            it.skuPrice.isSelected = isSelected
            it.skuTitleFree.isSelected = isSelected
            it.skuTitleFreeNew.isSelected = isSelected
            it.skuPriceDescFree.isSelected = isSelected
            it.skuPriceDescFreeNew.isSelected = isSelected
            it.skuPriceDesc.isSelected = isSelected
            // Rebinding replaces the handler, so taps always report the current model.
            it.skuRoot.setOnDebouncedClick {
                listener.onSkuClick(model)
            }
        }
    }

    class SkuModel(
        @JvmField val skuId: String,
        @JvmField val skuInfo: ProSubscribeSkuBean,
        @JvmField val showType: Int
    ) {
        /**
         * played starts false for each new SkuModel, so building fresh models replays the
         * animation.
         */
        @JvmField
        var played: Boolean = false;
    }

    class ViewHolder(val binding: ProSubscribeSkuItemBinding) : RecyclerView.ViewHolder(binding.root)
}
