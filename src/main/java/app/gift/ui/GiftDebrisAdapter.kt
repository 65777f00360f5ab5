/*
 * Renders gift debris items in a RecyclerView cell. Each bind writes the remaining time, an owned
 * count, the icon, a selection frame and a "New" label, then wires the click and applies the
 * greyed state. The companion object keeps the "New" label bookkeeping. It computes a key per gift
 * and checks it against AssetsManager.baggageRedRotShowedList. On click it adds the key to that
 * list, writes the list as JSON into AppPrefs and posts a RedRotShownEvent on AppEventBus.
 * fromDebrisDetails switches the count format and whether greyed items are faded.
 */
package app.gift.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.module.gift.view.select.GiftDebrisIconView
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import bus.AppEventBus
import listener.GiftListener
import assets.AssetsManager
import events.RedRotShownEvent
import app.prefs.AppPrefs
import kotlin.math.floor

/**
 * fromDebrisDetails defaults to false, which gives the "owned/needed >" count and half-transparent
 * greyed items.
 */
class GiftDebrisAdapter(private val fromDebrisDetails: Boolean = false)
    : ViewHolderDelegate<GiftDebrisAdapter.DebrisViewHolder, GiftDebrisAdapter.DebrisItemModel>() {

    /**
     * Receives the gift and its current adapter position on click; when null, a click only updates
     * the New label state.
     */
    var clickListener: GiftListener? = null

    class DebrisViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val countDownTime by bindView<TextView>(R.id.Z1)
        private val countDownTimeLayout by bindView<View>(R.id.Y1)
        val ownNum by bindView<TextView>(R.id.a2)
        val desbrisIconView by bindView<GiftDebrisIconView>(R.id.O0)
        val iconSelected by bindView<View>(R.id.v0)
        val newLabel by bindView<View>(R.id.b2)
    }

    /**
     * Copies the selection flag into the base model, where bindViewHolder reads it.
     */
    class DebrisItemModel(id: Int, gift: GiftInfoModel, isSelected: Boolean) : BaseGiftComponentModel(id, gift) {
        init {
            this.isSelected = isSelected
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): DebrisViewHolder {
        val context = viewGroup.context
        val layoutInflater = LayoutInflater.from(context)
        // The parent is passed so layout params resolve, with attachToRoot false because
        // RecyclerView attaches the view itself.
        val view = layoutInflater.inflate(R.layout.U, viewGroup, false)
        return DebrisViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(viewHolder: DebrisViewHolder, model: DebrisItemModel) {
        val gift = model.gift

        // 剩余时间
        viewHolder.countDownTime.text = formatRemainingTime(gift.remaining_time)

        // 库存数量
        viewHolder.ownNum.text = formatOwnNum(gift)

        // 图标
        viewHolder.desbrisIconView.bindGiftPic(gift.iconUrl, model.isSelected)

        // 选中框
        if (model.isSelected) {
            viewHolder.iconSelected.visibility = View.VISIBLE
        } else {
            viewHolder.iconSelected.visibility = View.INVISIBLE
        }

        // New 标签：未置灰、最近3天内发送且尚未在 AssetsManager.baggageRedRotShowedList 中记录
        if (shouldShowRedRot(model.gift)) {
            viewHolder.newLabel.visibility = View.VISIBLE
        } else {
            viewHolder.newLabel.visibility = View.GONE
        }

        // The listener is replaced on every bind, so it captures the current model. The label is
        // hidden directly so it disappears without waiting for a rebind.
        viewHolder.itemView.setOnClickListener {
            // 点击后将该礼物标记为已展示
            markRedRotShown(model.gift)
            // 隐藏当前列表中的 New 标签
            if (viewHolder.newLabel.visibility == View.VISIBLE) {
                viewHolder.newLabel.visibility = View.GONE
            }
            // adapterPosition is read at click time, so it reflects moves since binding; it is
            // RecyclerView.NO_POSITION if the holder is being removed.
            clickListener?.onGiftClick(gift, viewHolder.adapterPosition)
        }

        // This must run after setOnClickListener, because setting a listener makes the view
        // clickable again and would undo isClickable = false for greyed gifts.
        updateItemState(viewHolder, model)
    }

    /**
     * Takes seconds, converts them to milliseconds and tests the companion thresholds in order.
     * For example, 5400 s becomes 5,400,000 ms, which lands in the hour branch; floor(1.5) gives
     * 1, followed by string i.
     */
    private fun formatRemainingTime(remainingTimeInSec: Long): String {
        val remainingTime = remainingTimeInSec * 1000
        return when {
            // Only strictly more than 999 days lands here; exactly 999 days falls through to the
            // last branch and shows 999.
            remainingTime > limit999Days -> {
                "999+" + ResourceUtils.getString(R.string.h)
            }
            // Zero and negative remaining times also land in this branch.
            remainingTime < oneMinuteInMillis -> {
                "<1" + ResourceUtils.getString(R.string.j)
            }
            remainingTime < oneHourInMillis -> {
                "${floor(remainingTime.toDouble() / oneMinuteInMillis).toInt()}" +
                        ResourceUtils.getString(R.string.j)
            }
            // The bound is inclusive: exactly 86,400 s shows 24 with string i rather than a day
            // count.
            remainingTime <= oneDayInMillis -> {
                "${floor(remainingTime.toDouble() / oneHourInMillis).toInt()}" +
                        ResourceUtils.getString(R.string.i)
            }
            else -> {
                "${floor(remainingTime.toDouble() / oneDayInMillis).toInt()}" +
                        ResourceUtils.getString(R.string.h)
            }
        }
    }

    /**
     * In details mode the count goes through string resource Y. Otherwise it builds "owned/merge
     * >", so 3 owned of 10 gives "3/10 >".
     */
    private fun formatOwnNum(gift: GiftInfoModel): CharSequence {
        if (fromDebrisDetails) {
            return ResourceUtils.formatString(R.string.Y, gift.gift_num)
        } else {
            val giftNum = StringBuilder()
                    .append(gift.gift_num.toString())
                    .append("/")
                    .append(gift.debrisMergeNumber)
                    .append(" >")
                    .toString()
            // Highlighting needs the owned count to be strictly greater: 12/10 is highlighted,
            // 10/10 stays plain.
            return if (gift.gift_num > gift.debrisMergeNumber) {
                StringUtils.highlightText(giftNum, gift.gift_num.toString(), R.color.d)
            } else {
                giftNum
            }
        }
    }

    private fun updateItemState(viewHolder: DebrisViewHolder, model: DebrisItemModel) {
        // Greyed gifts are made unclickable, and they are faded to half opacity only outside
        // details mode. The other branch resets both values so a recycled holder drops the
        // previous item's state.
        if (model.gift.isAsh) {
            viewHolder.itemView.isClickable = false
            if (fromDebrisDetails) {
                viewHolder.itemView.alpha = 1.0f
            } else {
                viewHolder.itemView.alpha = 0.5f
            }
        } else {
            viewHolder.itemView.isClickable = true
            viewHolder.itemView.alpha = 1.0f
        }
    }

    companion object {
        private const val oneDayInMillis: Long = 86400000
        private const val oneHourInMillis: Long = 3600000
        private const val oneMinuteInMillis: Long = 60000
        /**
         * 999 × 86,400,000 = 86,313,600,000 ms, which fits in a Long.
         */
        private const val limit999Days: Long = 999 * oneDayInMillis
        /**
         * Three days, or 259,200,000 ms, measured back from now for the New label.
         */
        val showWindowMs: Long = oneDayInMillis * 3
        /**
         * The key is the arithmetic sum of the three fields; the same key is used both to test and
         * to record the shown state.
         */
        fun computeGiftKey(model: GiftInfoModel): Long = model.gift_id + model.expire_time + model.send_time
        // 是否需要显示 New
        fun shouldShowRedRot(model: GiftInfoModel): Boolean {
            val key = computeGiftKey(model)
            return !model.isAsh &&
                model.send_time * 1000 > System.currentTimeMillis() - showWindowMs &&
                AssetsManager.baggageRedRotShowedList?.contains(key) == false
        }

        /**
         * A null model or a null list does nothing. An existing key is skipped, so repeated clicks
         * neither rewrite prefs nor re-post the event.
         */
        fun markRedRotShown(model: GiftInfoModel?) {
            if (model == null) return
            val key = computeGiftKey(model)
            if (AssetsManager.baggageRedRotShowedList?.contains(key) == false) {
                AssetsManager.baggageRedRotShowedList?.add(key)
                // The whole list is serialized again after each addition.
                AppPrefs.baggageRedRotShowedListJson = GsonUtils.toJson(AssetsManager.baggageRedRotShowedList)
                AppEventBus.getInstance().post(RedRotShownEvent(key))
            }
        }

    }
}
