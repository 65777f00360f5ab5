/*
 * Binds backpack gift items to rows of a gift picker: a countdown of the remaining time, the owned
 * count (with merge progress for debris gifts), a star or duration label or a scrolling name
 * depending on the gift kind and showGiftName, the icon, a selection mask, a "new" red dot, a
 * download indicator and a greyed-out state. onBindViewHolder applies all of these on every bind
 * and attaches click handlers that report selection and download requests through the GiftListener
 * given to setListener. Red-dot state is shared through AssetsManager.baggageRedRotShowedList,
 * which markRedDotShown persists to AppPrefs and announces with a BaggageRedDotEvent. The model's
 * downloadState uses 0 for the download button, 1 for the progress bar and 2 for hidden, and
 * updateDownloadState must run before bindDownloadState.
 */
package app.gift.ui

import adapter.ViewHolderDelegate
import android.annotation.SuppressLint
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder
import assets.AssetsManager
import bus.AppEventBus
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.module.gift.view.select.GiftDebrisIconView
import com.lorrenia.live.module.gift.view.select.GiftIconView
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import event.BaggageRedDotEvent
import listener.GiftListener
import app.prefs.AppPrefs

/**
 * 礼物背包适配器
 *
 * 背包租赁时间-背包租赁倒计时
 * 蒙版-礼物是否被选中
 * 新增标志
 */
class BackpackGiftAdapter(private val showGiftName: Boolean) : ViewHolderDelegate<BackpackGiftAdapter.ViewHolder, BackpackGiftAdapter.GiftItemModel>() {
    /**
     * Stays null until setListener is called; clicks then still update the row and the red-dot
     * list but report nothing.
     */
    private var listener: GiftListener? = null

    /**
     * attachToRoot is false because the RecyclerView adds the row to its parent itself.
     */
    public override fun createViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.V, viewGroup, false)
        )
    }

    @SuppressLint("SetTextI18n")
    public override fun onBindViewHolder(viewHolder: ViewHolder, giftItemModel: GiftItemModel) {
        val gift = giftItemModel.gift
        // remaining_time is compared after multiplying by 1000, so it is taken as seconds; for
        // example 2,592,001 s is 2,592,001,000 ms, which is over 30 days, so the countdown is
        // hidden, while INVISIBLE keeps its space in the layout.
        if (gift.remaining_time * 1000 > THIRTY_DAYS_MS) {
            viewHolder.countDownTimeLayout.visibility = View.INVISIBLE
        } else {
            viewHolder.countDownTimeLayout.visibility = View.VISIBLE
            viewHolder.countDownTime.text = formatRemainingTime(gift.remaining_time)
        }
        // Debris gifts show "owned/needed >", for example 7 owned of 5 needed gives "7/5 >", and
        // the owned count is passed to highlightText only when it is greater than the merge
        // number.
        if (gift.isDesbrisGift()) {
            viewHolder.ownNum.setTextColorRes(R.color.f)
            val numText = gift.gift_num.toString() + "/" + gift.debrisMergeNumber + " >"
            viewHolder.ownNum.text = if (gift.gift_num > gift.debrisMergeNumber) {
                StringUtils.highlightText(numText, gift.gift_num.toString(), R.color.d)
            } else {
                numText
            }
        } else {
            viewHolder.ownNum.setTextColorRes(R.color.c)
            viewHolder.ownNum.text = ResourceUtils.formatString(R.string.Y, gift.gift_num)
        }
        // The three branches are exclusive: backpack props show the star area with an experience
        // or duration label, debris gifts hide both name and stars, and other gifts depend on
        // showGiftName.
        if (gift.isBackPack()) {
            viewHolder.giftName.visibility = View.GONE
            viewHolder.giftStarLay.visibility = View.VISIBLE
            viewHolder.useTime.visibility = View.GONE
            if (gift.propsFormat != null) {
                if (gift.isKtvRoomExpCard()) {
                    val expContent = ResourceUtils.formatString(R.string.C, "" + gift.propsFormat!!.value_exp)
                    viewHolder.starTv.text = Html.fromHtml(expContent)
                } else {
                    // value_time is divided by 24 with integer division, so 72 gives "3d" and 47
                    // gives "1d".
                    viewHolder.starTv.text = String.format("%dd", gift.propsFormat!!.value_time / 24)
                }
            }
        } else if (gift.isDesbrisGift()) {
            // INVISIBLE rather than GONE keeps the star area's space so debris rows line up with
            // the others.
            viewHolder.giftStarLay.visibility = View.INVISIBLE
            viewHolder.giftName.visibility = View.GONE
        } else {
            if (showGiftName) {
                viewHolder.giftStarLay.visibility = View.GONE
                if (!TextUtils.isEmpty(gift.giftName)) {
                    viewHolder.giftName.text = gift.giftName
                    viewHolder.giftName.setHorizontallyScrolling(true)
                    viewHolder.giftName.visibility = View.VISIBLE
                    // The marquee starts only for a selected row that is not already scrolling,
                    // 200 ms later on the view's message queue; every other case clears the
                    // TextView selection and falls back to an END ellipsis, which stops any
                    // marquee left by a recycled row.
                    if (giftItemModel.isSelected && viewHolder.giftName.ellipsize != TextUtils.TruncateAt.MARQUEE) {
                        viewHolder.giftName.postDelayed({ startMarquee(viewHolder.giftName) }, 200)
                    } else {
                        viewHolder.giftName.isSelected = false
                        viewHolder.giftName.ellipsize = TextUtils.TruncateAt.END
                    }
                } else {
                    // Clearing the text and horizontal scrolling keeps a recycled row from showing
                    // the previous gift's name.
                    viewHolder.giftName.text = ""
                    viewHolder.giftName.setHorizontallyScrolling(false)
                    viewHolder.giftName.visibility = View.GONE
                }
            } else {
                viewHolder.giftName.visibility = View.GONE
                viewHolder.giftStarLay.visibility = View.VISIBLE
                viewHolder.useTime.visibility = View.VISIBLE
                // Starlight is shown as "+N", and the string used for the label depends on whether
                // N is greater than 1.
                viewHolder.useTime.text = String.format("+%d", gift.starlight)
                if (gift.starlight > 1) {
                    viewHolder.starTv.text = String.format("%s", ResourceUtils.getString(R.string.h0))
                } else {
                    viewHolder.starTv.text = String.format("%s", ResourceUtils.getString(R.string.g0))
                }
            }
        }
        // Debris gifts draw in their own icon view; the other icon view is made INVISIBLE so the
        // layout size does not change between kinds.
        if (gift.isDesbrisGift()) {
            viewHolder.gift.visibility = View.INVISIBLE
            viewHolder.desbrisIconView.visibility = View.VISIBLE
            viewHolder.desbrisIconView.loadIcon(gift.iconUrl, giftItemModel.isSelected)
        } else {
            viewHolder.desbrisIconView.visibility = View.INVISIBLE
            viewHolder.gift.visibility = View.VISIBLE
            viewHolder.gift.loadIcon(gift.iconUrl, giftItemModel.isSelected)
        }
        if (giftItemModel.isSelected) {
            viewHolder.iconSelected.visibility = View.VISIBLE
        } else {
            viewHolder.iconSelected.visibility = View.INVISIBLE
        }
        // See shouldShowRedDot: the label shows only for recent, non-ash gifts whose key is not
        // yet in the shown list.
        if (shouldShowRedDot(giftItemModel.gift)) {
            viewHolder.newLabel.visibility = View.VISIBLE
        } else {
            viewHolder.newLabel.visibility = View.GONE
        }
        // Handlers are set again on each bind so the lambdas capture the model currently bound to
        // this recycled row.
        viewHolder.itemView.setOnClickListener { onItemClick(giftItemModel, viewHolder, this, gift, it) }
        viewHolder.ivGiftDownloadState.setOnClickListener { onDownloadClick(viewHolder, giftItemModel, this, it) }
        // The model state is refreshed first so that the indicator drawn next reflects a finished
        // download instead of an earlier 0 or 1.
        updateDownloadState(giftItemModel)
        bindDownloadState(giftItemModel, viewHolder)
        // setOnClickListener makes a view clickable, so this must run after the item click handler
        // is attached or ash rows would become clickable again.
        bindAshState(viewHolder, gift)

    }

    /**
     * 根据特效资源的下载情况刷新模型的下载状态
     *
     * @param giftItemModel
     */
    private fun updateDownloadState(giftItemModel: GiftItemModel) {
        // Only ever raises the state to 2; a model that is not downloaded and needs a full
        // animation keeps its 0 or the 1 set by a download click.
        if (giftItemModel.isAnimResourceDownloaded || !giftItemModel.gift.isFullGiftAnim()) {
            giftItemModel.downloadState = 2
        }
    }

    fun setListener(listener: GiftListener?) {
        this.listener = listener
    }

    /**
     * Copies the constructor flag into the base model's isSelected, which drives the mask, icon
     * and name marquee.
     */
    class GiftItemModel(position: Int, gift: GiftInfoModel, isSelected: Boolean) : BaseGiftComponentModel(position, gift) {

        init {
            this.isSelected = isSelected
        }
    }

    /**
     * Each view is looked up through the bindView delegate when its property is used.
     */
    class ViewHolder(itemView: View) : RecyclerViewHolder(itemView) {


        val countDownTimeLayout: View by bindView(R.id.Y1)

        val countDownTime: TextView by bindView(R.id.Z1)

        val iconSelected: View by bindView(R.id.v0)

        val gift: GiftIconView by bindView(R.id.S0)

        val desbrisIconView: GiftDebrisIconView by bindView(R.id.O0)

        val giftName: TextView by bindView(R.id.d0)

        val giftStarLay: View by bindView(R.id.A0)

        val starTv: TextView by bindView(R.id.t2)

        val useTime: TextView by bindView(R.id.c2)

        val ownNum: TextView by bindView(R.id.a2)

        /**
         * Holds both the download button and its progress bar; hiding it hides both at once.
         */
        val flGiftDownloadState: View by bindView(R.id.H)

        val pbGiftDownloadState: ProgressBar by bindView(R.id.s1)

        val ivGiftDownloadState: ImageView by bindView(R.id.c1)

        val newLabel: View by bindView(R.id.b2)
    }

    companion object {

        /**
         * The day length 86,400,000 ms fits in an Int before toLong, and the multiplication by 30
         * then happens in Long, giving 2,592,000,000.
         */
        private const val THIRTY_DAYS_MS = 30 * (24 * 60 * 60 * 1000).toLong()
        private const val ONE_DAY_MS = (24 * 60 * 60 * 1000).toLong()
        private const val ONE_MINUTE_MS = (60 * 1000).toLong()
        private const val ONE_HOUR_MS = (60 * 60000).toLong()

        /**
         * Length of the window in which a received gift still counts as new.
         */
        private const val THREE_DAYS_MS = 3 * (24 * 60 * 60 * 1000).toLong()

        /**
         * A repeat limit of -1 makes the marquee repeat indefinitely, and a TextView only animates
         * a marquee while it is selected.
         */
        private fun startMarquee(textView: TextView) {
            textView.marqueeRepeatLimit = -1
            textView.isSelected = true
            textView.ellipsize = TextUtils.TruncateAt.MARQUEE
        }

        /**
         * @param model
         * @return
         */
        fun getUniqueKey(model: GiftInfoModel): Long {
            // The key is the plain sum of the three values, for example 10 + 1000 + 500 gives
            // 1510.
            return model.gift_id + model.expire_time + model.send_time
        }

        val newGiftWindowMs: Long
            get() = THREE_DAYS_MS

        /**
         * 首先判断当前礼物是否过期
         * 其次再判断礼物是否在新增窗口之内
         * 判断已显示列表里面是否存在当前key
         *
         * @param model
         * @return
         */
        fun shouldShowRedDot(model: GiftInfoModel): Boolean {
            // send_time is multiplied by 1000, so it is taken as seconds; a gift sent two days ago
            // passes the three-day check, and when the shown list is null the comparison with
            // false fails, so no dot is shown.
            val key = getUniqueKey(model)
            return !model.isAsh &&
                    model.send_time * 1000 > System.currentTimeMillis() - newGiftWindowMs &&
                    AssetsManager.baggageRedRotShowedList?.contains(key) == false
        }

        /**
         * add key to list
         * update local list
         * throw observeable
         *
         * @param giftInfoModel
         */
        fun markRedDotShown(giftInfoModel: GiftInfoModel?) {
            // A null model is ignored.
            if (giftInfoModel == null) {
                return
            }
            val key = getUniqueKey(giftInfoModel)
            // Only a key that is absent from a non-null list is added, so repeated clicks neither
            // rewrite the preferences nor post the event again; the whole list is serialized to
            // JSON on every addition.
            if (AssetsManager.baggageRedRotShowedList?.contains(key) == false) {
                AssetsManager.baggageRedRotShowedList?.add(key)
                AppPrefs.saveBaggageRedDotShowedList(GsonUtils.toJson(AssetsManager.baggageRedRotShowedList))
                AppEventBus.getInstance().post(BaggageRedDotEvent(key))
            }
        }
    }

    private fun onItemClick(giftItemModel: GiftItemModel, viewHolder: ViewHolder, backpackGiftAdapter: BackpackGiftAdapter, gift: GiftInfoModel,
                            view: View) {
        // The red dot is marked as shown even when the row is already selected, and the label is
        // hidden right away without waiting for a rebind.
        markRedDotShown(giftItemModel.gift)
        // new flag
        if (viewHolder.newLabel.visibility == View.VISIBLE) {
            viewHolder.newLabel.visibility = View.GONE
        }
        // Only a row that is not yet selected reports to the listener, using the holder's current
        // adapter position.
        if (!giftItemModel.isSelected) {
            backpackGiftAdapter.listener?.onGiftSelected(gift, viewHolder.adapterPosition)
        }
    }
    private fun onDownloadClick(viewHolder: ViewHolder, giftItemModel: GiftItemModel, backpackGiftAdapter: BackpackGiftAdapter,
                                view: View) {
        // State 1 keeps the progress bar on later rebinds until updateDownloadState sees the
        // resource as downloaded.
        view.visibility = View.GONE
        viewHolder.pbGiftDownloadState.visibility = View.VISIBLE
        giftItemModel.downloadState = 1
        backpackGiftAdapter.listener?.onDownloadGift(giftItemModel.gift)
    }
    /**
     * Input is in seconds and is converted to ms, then floored into the largest fitting unit: 30 s
     * gives "<1" plus the minute string, 125 s gives 2 minutes, 7200 s gives 2 hours, exactly
     * 86,400 s gives 24 hours, and 90,000 s gives 1 day.
     */
    private fun formatRemainingTime(remainingTimeSrc: Long): String {
        val remainingTime = remainingTimeSrc * 1000
        var remainingTimeStr = ""
        if (remainingTime < ONE_MINUTE_MS) {//小于一分钟显示<1min
            remainingTimeStr = "<1" + ResourceUtils.getString(R.string.j)
        } else if (remainingTime < ONE_HOUR_MS) {//小于一小时显示X min
            remainingTimeStr = Math.floor(remainingTime.toDouble() / ONE_MINUTE_MS).toInt().toString() + ResourceUtils.getString(R.string.j)
        } else if (remainingTime <= ONE_DAY_MS) {//大于一小时小于一天显示 X h
            remainingTimeStr = Math.floor(remainingTime.toDouble() / ONE_HOUR_MS).toInt().toString() + ResourceUtils.getString(R.string.i)
        } else if (remainingTime > ONE_DAY_MS) {//大于一天显示 X d
            remainingTimeStr = Math.floor(remainingTime.toDouble() / ONE_DAY_MS).toInt().toString() + ResourceUtils.getString(R.string.h)
        }
        return remainingTimeStr
    }
    private fun bindDownloadState(model: GiftItemModel, viewHolder: ViewHolder) {
        // Any value other than 0, 1 or 2 is drawn like 1, with the progress bar showing.
        when (model.downloadState) {
            0//显示下载按钮
            -> {
                viewHolder.flGiftDownloadState.visibility = View.VISIBLE
                viewHolder.ivGiftDownloadState.visibility = View.VISIBLE
                viewHolder.pbGiftDownloadState.visibility = View.GONE
            }
            1  //显示进度条
            -> {
                viewHolder.flGiftDownloadState.visibility = View.VISIBLE
                viewHolder.pbGiftDownloadState.visibility = View.VISIBLE
                viewHolder.ivGiftDownloadState.visibility = View.GONE
            }
            2//隐藏下载按钮
            -> viewHolder.flGiftDownloadState.visibility = View.GONE
            else -> {
                viewHolder.flGiftDownloadState.visibility = View.VISIBLE
                viewHolder.pbGiftDownloadState.visibility = View.VISIBLE
                viewHolder.ivGiftDownloadState.visibility = View.GONE
            }
        }
    }
    private fun bindAshState(viewHolder: ViewHolder, gift: GiftInfoModel) {
        // Ash gifts cannot be tapped and are drawn at half opacity.
        viewHolder.itemView.isClickable = !gift.isAsh
        viewHolder.itemView.alpha = if (gift.isAsh) 0.5f else 1.0f
    }
}
