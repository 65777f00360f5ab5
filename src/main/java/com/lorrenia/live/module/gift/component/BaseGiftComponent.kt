/*
 * Binds one gift cell of a gift panel list: it picks the price row, icon, owned-count badge and
 * name visibility from the gift's kind, then applies selection, name, named label, icon and an
 * enabled alpha. A full bind goes through onBindData(viewHolder, model). A bind carrying string
 * payloads runs only the matching partial refreshes, so a selection or skin change touches just
 * those views. Subclasses create the view holder, can enable baggage counts and named labels
 * through isSupportShowBaggageNumber, and can override refreshGiftNumber. Gift clicks reach the
 * listener set by setListener and are not reported while it is null.
 */
package com.lorrenia.live.module.gift.component

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftTabConfig
import com.lorrenia.live.module.gift.holder.BaseGiftComponentHolder
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import reddot.RedDotManager
import listener.GiftActionListener

/**
 * refreshGiftName passes source, and the tab name looked up from giftTabId, to RedDotManager to
 * decide whether gift names are shown.
 */
abstract class BaseGiftComponent<VH : BaseGiftComponentHolder, M : BaseGiftComponentModel>(
    val source: String?,
    val giftTabId: Int
) : LegoComponent<VH, M>() {

    /**
     * While this is null, clicks still clear the new flag but no gift click is reported.
     */
    private var listener: GiftActionListener? = null

    fun setListener(listener: GiftActionListener?) {
        this.listener = listener
    }

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    /**
     * 是否显示礼物行李数字
     */
    open fun isSupportShowBaggageNumber(): Boolean {
        // The default false hides baggage counts, free-gift counts and named labels. Gifts then
        // fall through to the plain price branch, and refreshGiftLabel returns early.
        return false
    }

    override fun getViewHolder(parent: ViewGroup): VH = onCreateViewHolder(parent)

    override fun onBindData(
        viewHolder: VH,
        model: M,
        payloads: List<Any?>?
    ) {

        // 判断payloads是否为空，为空则按照原始的方式刷新, 不为空则分别处理最小刷新
        if (payloads.isNullOrEmpty()) {
            onBindData(viewHolder, model)
        } else {
            // Payloads are handled in order, and non-string or unknown values are ignored. For
            // example, ["select_update", "number_update"] first refreshes selection, name and
            // icon, then calls refreshGiftNumber, which does nothing unless overridden.
            for (payload in payloads) {
                if (payload is String) {
                    when (payload) {
                        "skin_update" -> refreshGiftSkin(viewHolder, model)
                        "select_update" -> refreshSelectStatus(viewHolder, model)
                        "named_label_update" -> refreshGiftLabel(viewHolder, model)
                        "number_update" -> refreshGiftNumber(viewHolder, model)
                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun onBindData(
        viewHolder: VH,
        model: M
    ) {
        val item = model.gift

        viewHolder.giftModel = item

        val luckyCoins = item.isLuckyCoins
        // The balance colour is reset on every full bind because the silver-baggage branch changes
        // it and holders are reused.
        viewHolder.balance.setTextColor(ResourceUtils.getColor(R.color.e))

        // INVISIBLE keeps the price row's space while hiding it. The GONE name can still be made
        // visible by refreshGiftName, which runs later in this bind.
        if (luckyCoins) {
            viewHolder.giftGoldLL.visibility = View.INVISIBLE
            viewHolder.giftName.visibility = View.GONE
            viewHolder.tvOwnerNumber?.visibility = View.GONE
        } else {
            val isBaggageSilverGift = item.isBaggageSilverGift
            // Branch order decides the case: a gift flagged as both silver baggage and gold
            // baggage takes this branch. The baggage and free branches all need
            // isSupportShowBaggageNumber to return true.
            if (isBaggageSilverGift && isSupportShowBaggageNumber()) {
                viewHolder.giftGoldLL.visibility = View.VISIBLE
                viewHolder.giftGoldIcon.visibility = View.VISIBLE
                viewHolder.giftGoldIcon.setImageResource(R.drawable.V)
                viewHolder.balance.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.A1))
                // Silver baggage shows starlight instead of the price.
                viewHolder.balance.text = item.starlight.toString()
                val giftNum = item.gift_num
                // The count is capped as text: 42 shows "42", 999 shows "999", 1000 shows "999+".
                viewHolder.tvOwnerNumber?.text =
                    if (giftNum <= 999) giftNum.toString() else "999+"
                viewHolder.tvOwnerNumber?.setBackgroundResource(R.drawable.c)
                viewHolder.tvOwnerNumber?.visibility = View.VISIBLE
            } else if (item.isBaggageGoldGift && isSupportShowBaggageNumber()) {
                viewHolder.giftGoldLL.visibility = View.VISIBLE
                viewHolder.giftGoldIcon.visibility = View.VISIBLE
                viewHolder.giftGoldIcon.setImageResource(R.drawable.C0)
                viewHolder.balance.text = item.getGiftPrice().toString()
                val giftNum = item.gift_num
                viewHolder.tvOwnerNumber?.text =
                    if (giftNum <= 999) giftNum.toString() else "999+"
                viewHolder.tvOwnerNumber?.setBackgroundResource(R.drawable.b)
                viewHolder.tvOwnerNumber?.visibility = View.VISIBLE
            } else if (item.isFreeGift && isSupportShowBaggageNumber()) {
                viewHolder.giftGoldLL.visibility = View.VISIBLE
                viewHolder.giftGoldIcon.visibility = View.GONE
                // A free gift hides the coin icon, and the balance shows a formatted string built
                // from gift_num instead of a price.
                viewHolder.balance.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Ce0, item.gift_num)
                viewHolder.tvOwnerNumber?.visibility = View.GONE
            } else {
                viewHolder.giftGoldLL.visibility = View.VISIBLE
                // Plain gifts choose the icon only by isSilverGift.
                val iconRes = if (item.isSilverGift) R.drawable.t0 else R.drawable.C0
                viewHolder.giftGoldIcon.visibility = View.VISIBLE
                viewHolder.giftGoldIcon.setImageResource(iconRes)
                viewHolder.balance.text = item.getGiftPrice().toString()
                viewHolder.tvOwnerNumber?.visibility = View.GONE
            }
        }

        // refreshSelectStatus also refreshes the name and icon, so these run before the holder's
        // own label and rebate updates.
        refreshSelectStatus(viewHolder, model)
        refreshGiftLabel(viewHolder, model)
        viewHolder.updateLabels()
        viewHolder.updateGoldRebateView()

        // Clicking an already selected item only clears the new flag. The listener gets
        // bindingAdapterPosition read at click time, so the position reflects later list changes.
        viewHolder.itemView.setOnClickListener {
            if (item.isHaveNewLabel) viewHolder.clearNewFlag()
            if (!model.isSelected) {
                listener?.onGiftClick(item, viewHolder.bindingAdapterPosition)
            }
        }

        // 设置礼物是否可以选中的状态
        setGiftItemEnableStatus(item, viewHolder)
    }

    /**
     * 更新礼物项选中状态
     */
    private fun refreshSelectStatus(
        viewHolder: VH,
        model: M
    ) {
        // 检测礼物名称是否需要刷新
        this.refreshGiftName(viewHolder, model)
        // 检测选中状态
        if (model.isSelected) {
            // INVISIBLE rather than GONE keeps the mark's space, so the cell layout does not shift
            // when selection changes.
            viewHolder.iconSelected.visibility = View.VISIBLE
        } else {
            viewHolder.iconSelected.visibility = View.INVISIBLE
        }
        //更新图标
        refreshGiftIcon(viewHolder, model)
    }

    /**
     * 刷新礼物命名标签
     */
    private fun refreshGiftLabel(
        viewHolder: VH,
        model: M
    ) {
        // When disabled, the label views keep whatever visibility they already had.
        if (!isSupportShowBaggageNumber()) {
            return
        }
        val namedLabel = model.gift.namedLabel
        if (namedLabel != null) {
            viewHolder.llNamedGiftLabel?.visibility = View.VISIBLE

            // A null label text is shown as an empty string.
            viewHolder.tvLabel?.text = namedLabel.label ?: ""
            viewHolder.llNamedGiftLabel?.also { labelLayout ->
                if (labelLayout.context.isValidContext()) {
                    // Glide is started only for a valid context. Otherwise the chain is null and
                    // no background is loaded. The loaded bitmap is applied to the label layout
                    // itself as a nine-patch.
                    Glide.with(labelLayout)
                } else {
                    null
                }?.asBitmap()?.load(namedLabel.background)
                    ?.into(NinePatchTransformation(labelLayout.context, labelLayout))
            }

            viewHolder.avatar?.loadAnimatedAvatar(namedLabel.avatar)
        } else {
            viewHolder.llNamedGiftLabel?.visibility = View.GONE
        }
    }

    /**
     * 刷新礼物是否显示名称
     */
    private fun refreshGiftName(
        viewHolder: VH,
        model: M
    ) {
        val gift = model.gift
        val giftPanelShowGiftName = gift.giftPanelShowGiftName
        // An id missing from TYPE_TO_NAME falls back to the tab name "gift".
        val lastGiftTabName = GiftTabConfig.TYPE_TO_NAME[giftTabId] ?: "gift"
        val isGiftRedDotClicked =
            RedDotManager.matchesTab(source,
                    lastGiftTabName)

        // Names are shown only when RedDotManager.matchesTab returns true for this source and tab.
        // Otherwise the name is hidden.
        if (isGiftRedDotClicked) {
            if (!TextUtils.isEmpty(giftPanelShowGiftName)) {
                val giftNameView = viewHolder.giftName
                val oldName = giftNameView.text.toString()
                giftNameView.text = giftPanelShowGiftName
                giftNameView.setHorizontallyScrolling(true)
                giftNameView.visibility = View.VISIBLE

                // The marquee is only scheduled for a selected item that is not already marqueeing
                // or whose text changed, so repeated binds do not restart the scroll.
                if (model.isSelected &&
                        (giftNameView.ellipsize != TextUtils.TruncateAt.MARQUEE || giftPanelShowGiftName != oldName)) {
                    // After the 200 ms delay, selection is checked again because the item may have
                    // been deselected meanwhile.
                    giftNameView.postDelayed({
                        if (!model.isSelected) return@postDelayed
                        // A repeat limit of -1 makes the marquee repeat indefinitely, and TextView
                        // only scrolls a marquee while selected.
                        giftNameView.marqueeRepeatLimit = -1
                        giftNameView.isSelected = true
                        giftNameView.ellipsize =
                            TextUtils.TruncateAt.MARQUEE
                    }, 200)
                } else {
                    // Unselected items stop scrolling and truncate with an ellipsis at the end.
                    giftNameView.isSelected = false
                    giftNameView.ellipsize = TextUtils.TruncateAt.END
                }
            } else {
                // An empty display name clears the text and hides the view.
                viewHolder.giftName.text = ""
                viewHolder.giftName.setHorizontallyScrolling(false)
                viewHolder.giftName.visibility = View.GONE
            }
        } else {
            viewHolder.giftName.visibility = View.GONE
        }

    }

    private fun refreshGiftIcon(
        viewHolder: VH,
        model: M
    ) {
        val gift = model.gift
        // Lucky coins use a local drawable, and every other gift loads its icon URL. Both pass the
        // selection so the icon can show its selected state.
        if (gift.isLuckyCoins) {
            viewHolder.giftIcon.showDrawableIcon(
                ResourceUtils.getDrawable(R.drawable.q0),
                model.isSelected
            )
        } else {
            viewHolder.giftIcon.showUrlIcon(
                gift.giftIcon,
                model.isSelected
            )
        }
    }

    /**
     * The default does nothing. In this class it is reached only through the "number_update"
     * payload.
     */
    protected open fun refreshGiftNumber(viewHolder: VH, model: M) {
    }

    private fun refreshGiftSkin(
        viewHolder: VH,
        model: M
    ) {
        // A skin update reloads the icon and name but leaves the selection mark untouched.
        refreshGiftIcon(viewHolder, model)
        refreshGiftName(viewHolder, model)
    }

    private fun setGiftItemEnableStatus(
        gift: GiftInfoModel,
        viewHolder: VH
    ) {
        // Disabled gifts are drawn at half opacity but stay clickable.
        viewHolder.itemView.alpha = if (!gift.isGiftEnable) 0.5f else 1f
    }
}
