/*
 * Renders one backpack gift cell in the gift panel as a LegoComponent: price or prop-duration
 * text, remaining-time countdown, owned count, name, selection tick, icon, enabled state and label
 * area. A full bind fills all of these and installs the click handler. A bind with payloads
 * refreshes only some parts: "skin_update" redraws icon and name, and "select_update" redraws
 * name, tick and icon. Selection is held in GiftItemModel.isSelected and is only read here, while
 * clicks go to the GiftActionListener set through setListener. The constructor's source and
 * giftTabId decide whether gift names are shown at all.
 */
package com.lorrenia.live.module.gift.component

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftTabConfig
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.module.gift.view.GiftItemLabelView
import com.lorrenia.live.module.gift.view.select.GiftIconView
import com.lorrenia.live.utils.ExpireTimeFormatter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import reddot.RedDotManager
import giftaction.GiftActionListener

/**
 * 礼物面板的背包礼物 item
 */
class BaggageGiftComponent(val source: String?, val giftTabId: Int)
    : LegoComponent<BaggageGiftComponent.ViewHolder, BaggageGiftComponent.GiftItemModel>() {

    /**
     * Receives onGiftClick; while null, a click still updates the new-label state but selects
     * nothing.
     */
    private var listener : GiftActionListener? = null ;

    fun setListener(listener: GiftActionListener?) {
        this.listener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater
                .from(parent.context)
                .inflate(R.layout.live_gift_backpack_item, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: GiftItemModel, payloads: MutableList<Any>?) {
        // Only String payloads matching the two keys below do anything; other payloads are
        // ignored, and a null or empty payload list falls back to the full bind.
        if (!payloads.isNullOrEmpty()) {
            payloads.forEach {
                when (it) {
                    is String -> {
                        when (it) {
                            "skin_update" -> {
                                refreshGiftSkin(holder, model)
                            }
                            "select_update" -> {
                                refreshSelectStatus(holder, model)
                            }
                        }
                    }
                }
            }
        } else {
            onBindData(holder, model)
        }
    }

    /**
     * 刷新礼物皮肤
     */
    private fun refreshGiftSkin(holder: ViewHolder, model: GiftItemModel) {
        refreshGiftIcon(holder, model)
        refreshGiftName(holder, model)
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    override fun onBindData(holder: ViewHolder, model: GiftItemModel) {
        val gift = model.gift
        // 背包礼物显示方式
        if (gift.isBackPack) {
            // Prop items show their value instead of a price. Experience cards format value_exp
            // into an HTML string, online-limit cards show value_text or an empty string, and all
            // others show value_time divided by 24 with a "d" suffix (72 gives "3d"). When
            // propsFormat is null, tvStar and starIcon keep whatever they showed before.
            if (gift.propsFormat != null) {
                holder.tvStar.text = if (gift.isKtvRoomExpCard) {
                    val s = ResourceUtils.getString(SharedResourceR.string.Ud0, gift.propsFormat!!.value_exp.toString())
                    Html.fromHtml(s)
                } else if (gift.isKtvRoomOnlineLimitCard) {
                    gift.propsFormat?.value_text ?: ""
                } else {
                    String.format("%dd", gift.propsFormat!!.value_time / 24)
                }
                // Online-limit cards use a yellow text color and all other props use grey; the
                // star icon is hidden for every prop.
                holder.tvStar.setTextColor(Color.parseColor(if (gift.isKtvRoomOnlineLimitCard) "#FFC200" else "#989898"))
                holder.starIcon.visibility = View.GONE
            }
            holder.ownNum.setBackgroundResource(R.drawable.c)
        } else if (gift.isFreeGift || gift.isSilverGift) { // 免费礼物和白银礼物
            holder.starIcon.visibility = View.VISIBLE
            holder.starIcon.setBackgroundResource(R.drawable.V)
            holder.tvStar.text = gift.starlight.toString()
            holder.tvStar.setTextColor(ResourceUtils.getColor(SharedResourceR.color.A1))
            holder.ownNum.setBackgroundResource(R.drawable.c)
        } else {//黄金礼物
            holder.starIcon.visibility = View.VISIBLE
            holder.starIcon.setBackgroundResource(R.drawable.C0)
            holder.tvStar.text = gift.gold.toString()
            holder.tvStar.setTextColor(ResourceUtils.getColor(SharedResourceR.color.P1))
            holder.ownNum.setBackgroundResource(R.drawable.b)
        }

        // 倒计时
        holder.countDownTime.visibility = View.VISIBLE
        // The countdown is shown for every item, using the remaining_time formatted by
        // ExpireTimeFormatter.
        holder.countDownTime.text = ExpireTimeFormatter.formatRemainingTime(gift.remaining_time)
        // 拥有数量
        val giftNum = gift.gift_num
        // Counts above 999 collapse to a fixed label: 1000 shows "999+", and 999 shows "999".
        holder.ownNum.text = if (giftNum > 999) "999+" else giftNum.toString()
        // 礼物名字
        refreshGiftName(holder, model)
        // 选中状态
        refreshSelectStatus(holder, model)
        // 点击事件
        holder.itemView.setOnClickListener { itemView ->
            if (ExpireTimeFormatter.isNewGift(gift)) {
                // Hides the new label at once with forceHideNewFlag, because a plain refresh would
                // still treat the gift as new until markGiftSeen has run.
                refreshLabelArea(model, holder, true)
            }
            ExpireTimeFormatter.markGiftSeen(model.gift)
            if (!model.isSelected) {
                // Tapping an already selected item does nothing further; otherwise the listener
                // gets the gift and the holder's current adapter position.
                listener?.onGiftClick(gift, holder.adapterPosition)
            }
        }
        // 礼物不可用的状态
        showEnableStatus(holder, gift)

        // Runs last so the label area reflects the new-gift state after the rest of the cell is
        // filled.
        refreshLabelArea(model, holder)
    }

    /**
     * 刷新礼物的名字
     */
    private fun refreshGiftName(holder: ViewHolder, model: GiftItemModel) {
        val giftName = model.gift.giftPanelShowGiftName
        // The name is shown only when it is non-empty and RedDotManager matches source against
        // this tab's name; a giftTabId missing from TYPE_TO_NAME falls back to "gift".
        if (!TextUtils.isEmpty(giftName) && RedDotManager.isMatchingSource(source, GiftTabConfig.TYPE_TO_NAME[giftTabId] ?: "gift")) {
            val giftName1 = holder.giftName
            // Keeps the previous text and ellipsize mode so the marquee is restarted only when the
            // item is selected and either is not scrolling yet or its name changed.
            var giftName4 = giftName1.text.toString()
            giftName1.text = giftName
            giftName1.setHorizontallyScrolling(true)
            giftName1.visibility = View.VISIBLE
            var giftName2 = giftName1.ellipsize

            if (model.isSelected && (giftName2 != TextUtils.TruncateAt.MARQUEE || giftName != giftName4)) {
                // After a 200 ms delay the marquee is switched on, repeating without limit;
                // isSelected must be true for TextView to scroll it.
                giftName1.postDelayed({
                    giftName1.marqueeRepeatLimit = -1
                    giftName1.isSelected = true
                    giftName1.ellipsize = TextUtils.TruncateAt.MARQUEE
                }, 200)
            } else {
                // Unselected items stop scrolling and truncate the name with an ellipsis at the
                // end.
                giftName1.isSelected = false
                giftName1.ellipsize = TextUtils.TruncateAt.END
            }

        } else {
            holder.giftName.text = ""
            holder.giftName.setHorizontallyScrolling(false)
            // INVISIBLE rather than GONE, so the cell keeps its height when no name is shown.
            holder.giftName.visibility = View.INVISIBLE
        }

    }

    /**
     * The area shows one thing, by priority: the new label unless forced hidden, then the
     * sound-effect flag when isGiftSoundEffect is 1, then the gift's own labels. Passing null for
     * forceHideNewFlag hides the new label, just as true does.
     */
    private fun refreshLabelArea(model: GiftItemModel, holder: ViewHolder, forceHideNewFlag: Boolean? = false) {
        val gift = model.gift

        if (ExpireTimeFormatter.isNewGift(gift) && forceHideNewFlag == false) {
            holder.newLabel.visibility = View.VISIBLE
            holder.soundEntryAnimFlag.visibility = View.GONE
            holder.labelView.visibility = View.GONE
        } else if (gift.isGiftSoundEffect == 1) {
            holder.newLabel.visibility = View.GONE
            holder.soundEntryAnimFlag.visibility = View.VISIBLE
            holder.labelView.visibility = View.GONE
        } else {
            holder.newLabel.visibility = View.GONE
            holder.soundEntryAnimFlag.visibility = View.GONE
            holder.labelView.setLabels(gift.giftLabels, gift.isShowNewFlag)
        }
    }

    /**
     * 刷新礼物名字的选中状体
     */
    private fun refreshSelectStatus(holder: ViewHolder, model: GiftItemModel) {
        // The name is refreshed too because its marquee depends on the selection state.
        refreshGiftName(holder, model)
        if (model.isSelected) {
            // 显示选中的图标
            holder.iconSelected.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the tick's space, so the layout does not shift when selection
            // changes.
            holder.iconSelected.visibility = View.INVISIBLE
        }
        // 礼物图标的状态
        refreshGiftIcon(holder, model)
    }

    /**
     * 刷新礼物icon的状态
     */
    private fun refreshGiftIcon(holder: ViewHolder, model: GiftItemModel) {
        holder.gift.visibility = View.VISIBLE
        // The icon view gets the selection flag as well, so it can draw its selected look.
        holder.gift.setGiftIcon(model.gift.giftIcon, model.isSelected)
    }

    /**
     * 展示礼物不可用的状态
     */
    private fun showEnableStatus(holder: ViewHolder, gift: GiftInfoModel) {
        // Must run after setOnClickListener, because setting a click listener makes the view
        // clickable again; greyed-out gifts become unclickable and drawn at half opacity.
        holder.itemView.isClickable = !gift.isAsh
        holder.itemView.alpha = if (gift.isAsh) 0.5f else 1f
    }


    /**
     * Carries the tab ID and gift to the base model and copies the constructor's selection flag
     * into the inherited isSelected.
     */
    class GiftItemModel(
            giftTabId: Int,
            gift: GiftInfoModel,
            isSelected: Boolean)
        : BaseGiftComponentModel(giftTabId, gift) {

        init {
            this.isSelected = isSelected
        }
    }


    /**
     * Looks up the cell's child views by ID through bindView delegates.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val countDownTime: TextView by bindView(R.id.v4)
        val ownNum: TextView by bindView(R.id.x4)
        val gift: GiftIconView by bindView(R.id.H1)
        val iconSelected: View by bindView(R.id.a1)
        val giftName: TextView by bindView(R.id.I0)
        val newLabel: View by bindView(R.id.z4)
        val starIcon: ImageView by bindView(R.id.y4)
        val tvStar: TextView by bindView(R.id.F5)
        val soundEntryAnimFlag: View by bindView(R.id.w4)
        val labelView: GiftItemLabelView by bindView(R.id.D0)

    }


}
