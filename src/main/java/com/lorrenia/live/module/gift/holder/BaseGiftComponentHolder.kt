/*
 * Base RecyclerView view holder for gift cells. It binds the cell's views by id and keeps the gift
 * model currently shown in that cell. Views bound as optional may be absent from a given layout,
 * so each use of them is null-safe. The label and old-price helpers only read giftModel, so the
 * caller must assign giftModel before calling them. Clearing the new flag writes to the shared
 * model and then redraws the labels through the overridable updateLabels.
 */
package com.lorrenia.live.module.gift.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.view.GiftItemLabelView
import com.lorrenia.live.module.gift.view.select.GiftIconView
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView

abstract class BaseGiftComponentHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // 当前 item 显示的礼物模型
    var giftModel: GiftInfoModel? = null
    // 礼物的余额数
    val balance by bindView<TextView>(R.id.balance)
    // 上方图标显示
    val giftIcon by bindView<GiftIconView>(R.id.gift_icon)
    // 金币
    val giftGoldLL by bindView<LinearLayout>(R.id.gift_gold_ll)
    val giftGoldIcon by bindView<ImageView>(R.id.gift_gold_icon)
    // 选中边框背景
    val iconSelected by bindView<View>(R.id.icon_selected)
    // 名字
    val giftName by bindView<TextView>(R.id.gift_name)
    // 价格
    private val giftOldPriceLay by bindOptionalView<FrameLayout?>(R.id.gift_old_price_lay)
    private val giftOldPriceTxt by bindOptionalView<TextView?>(R.id.gift_old_price_txt)
    private val labelView by bindOptionalView<GiftItemLabelView?>(R.id.label_view)
    // 付费礼物持有数
    val tvOwnerNumber by bindOptionalView<TextView?>(R.id.tv_owner_number)
    // 冠名礼物标签
    val llNamedGiftLabel by bindOptionalView<LinearLayout?>(R.id.ll_named_gift_label)

    val avatar by bindOptionalView<AvatarView?>(R.id.avatar)

    val tvLabel by bindOptionalView<TextView?>(R.id.tv_label)

    /**
     * Redraws through the open updateLabels, so a subclass override also runs when the new flag is
     * cleared.
     */
    private fun refreshLabel() {
        updateLabels()
    }

    /**
     * Sets the flag on the model object itself, so every later bind of this same model also shows
     * no new flag.
     */
    fun clearNewFlag() {
        giftModel?.isShowNewFlag = false
        refreshLabel()
    }

    open fun updateLabels() {
        // With no model, the new flag defaults to false. Layouts without label_view skip this step
        // entirely.
        labelView?.setLabels(giftModel?.giftLabels, giftModel?.isShowNewFlag ?: false)
    }

    @SuppressLint("SetTextI18n")
    fun updateGoldRebateView() {
        val giftInfoModel = this.giftModel
        if (giftInfoModel != null && giftInfoModel.isValidRebate()) {
            giftOldPriceTxt?.let {
                it.text = giftInfoModel.gold.toString()
                // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth becomes the text's
                // natural width. For example, the text "1200" measures to its own width, and the
                // container is then set to exactly that width.
                it.measure(0, 0)
            }
            giftOldPriceLay?.let {
                val layoutParams = it.layoutParams
                layoutParams?.let { params ->
                    params.width = giftOldPriceTxt?.measuredWidth ?: 0
                }
                // Setting layoutParams again is what makes the new width take effect, because only
                // the params object was changed in place.
                it.layoutParams = layoutParams
                it.visibility = View.VISIBLE
            }
        } else {
            giftOldPriceLay?.visibility = View.GONE
        }
    }

}
