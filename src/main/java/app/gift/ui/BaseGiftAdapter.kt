/*
 * Abstract base for gift-picker adapters that binds BaseGiftComponentModel items to GiftViewHolder
 * subclasses, which createGiftViewHolder supplies. A full bind sets the price area by gift kind
 * (lucky coins, free, silver or other paid), then the name and selection, the download indicator
 * and the opacity, attaches click handlers that report through GiftListener, and logs a "show"
 * analytics event for 3D gifts. bindViewHolder with the payload "select_update" or
 * "download_update" redraws only that part instead of rebinding the whole row. downloadState uses
 * 0 for the download button, 1 for the progress bar and 2 for hidden, and bindDownload refreshes
 * it before drawing it.
 */
package app.gift.ui

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.module.gift.view.select.GiftSelectHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import holder.GiftViewHolder
import listener.GiftListener

abstract class BaseGiftAdapter<VH : GiftViewHolder, M : BaseGiftComponentModel> constructor(private val showGiftName: Boolean) : ViewHolderDelegate<VH, M>() {

    /**
     * Stays null until setListener is called; clicks then report nothing.
     */
    private var listener: GiftListener? = null

    public override fun createViewHolder(parent: ViewGroup): VH {
        return this.createGiftViewHolder(parent)
    }

    /**
     * 绑定UI用
     *
     * @param model 模型
     */
    public override fun onBindViewHolder(viewHolder: VH, giftComponentModel: M) {
        val gift = giftComponentModel.gift
        // The holder binds its own fields first; the calls after it then set price, name,
        // selection, download indicator and opacity.
        viewHolder.bindGift(gift)
        // Lucky coins hide the price but keep its space, and use a fixed drawable instead of a URL
        // icon; bindSelection skips loadIcon for them so this drawable is not replaced, and it
        // also sets the name view's final visibility.
        if (gift.isLuckyCoins()) {
            viewHolder.priceContainer().visibility = View.INVISIBLE
            viewHolder.giftIconView().setIconDrawable(ResourceUtils.getDrawable(R.drawable.I),
                    giftComponentModel.isSelected)
            viewHolder.giftNameView().visibility = View.GONE
        } else {
            // Free gifts show the owned count with no coin icon.
            if (gift.isFreeGift()) {
                viewHolder.priceContainer().visibility = View.VISIBLE
                viewHolder.priceIconView().visibility = View.GONE
                viewHolder.priceTextView().text = ResourceUtils.formatString(R.string.Y,
                        gift.gift_num)
            } else {
                viewHolder.priceContainer().visibility = View.VISIBLE
                // Silver gifts get one coin drawable and all other paid gifts the other.
                val coinImg = if (gift.isSilverGift()) R.drawable.L else R.drawable.U
                viewHolder.priceIconView().visibility = View.VISIBLE
                viewHolder.priceIconView().setImageResource(coinImg)
                viewHolder.priceTextView().text = gift.getGiftPrice().toString()
            }
        }
        bindSelection(viewHolder, giftComponentModel)
        viewHolder.resetSelection()
        viewHolder.resetDownload()
        viewHolder.itemView.setOnClickListener { onItemClick(gift, viewHolder, giftComponentModel, this, it) }
        viewHolder.downloadButton().setOnClickListener { onDownloadClick(viewHolder, giftComponentModel, this, it) }
        bindDownload(viewHolder, giftComponentModel)
        bindAlpha(gift, viewHolder)
        // The "show" event is logged on every full bind, so a 3D gift scrolled back into view is
        // logged again.
        if (gift.is3DGift()) {
            trackGift3d(gift, "show")
        }
    }

    override fun bindViewHolder(viewHolder: VH, giftComponentModel: M, payloads: MutableList<Any>?) {
        // A null or empty payload list means a full bind; payloads are handled in order and
        // unknown ones are ignored.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(viewHolder, giftComponentModel)
        } else {
            payloads.forEach {
                when (it) {
                    "select_update" -> {
                        //更新选中状态
                        bindSelection(viewHolder, giftComponentModel)
                    }
                    "download_update" -> {
                        //更新下载状态
                        bindDownload(viewHolder, giftComponentModel)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    fun setListener(listener: GiftListener?) {
        this.listener = listener
    }

    /**
     * 根据资源实际情况刷新模型状态
     *
     * @param model 模型
     */
    private fun updateDownloadState(model: BaseGiftComponentModel) {
        // Only ever raises the state to 2; a normal gift needs no resource, and any other gift
        // keeps 0 or 1 until its animation is downloaded.
        if (model.isAnimResourceDownloaded || model.gift.isNormalGift()) {// 特效动画资源是否下载好了
            model.downloadState = 2
        }
    }

    abstract fun createGiftViewHolder(parent: ViewGroup): VH

    private fun onItemClick(gift: GiftInfoModel, viewHolder: VH, giftComponentModel: M, baseGiftAdapter: BaseGiftAdapter<*, *>,
                            view: View) {
        // Clearing the new label happens on every tap of a labelled gift, selected or not.
        if (gift.isHaveNewLabel()) {
            viewHolder.clearNewLabel()
        }
        // Only a gift that is not yet selected reports to the listener, using the holder's current
        // adapter position.
        if (!giftComponentModel.isSelected) {
            baseGiftAdapter.listener?.onGiftSelected(gift, viewHolder.adapterPosition)
        }
        if (gift.is3DGift()) {
            trackGift3d(gift, "click")
        }
    }


    private fun onDownloadClick(viewHolder: VH, giftComponentModel: M, baseGiftAdapter: BaseGiftAdapter<*, *>,
                                view: View) {
        // Hides the tapped button and sets state 1 so later rebinds keep showing progress until
        // the resource is found downloaded.
        view.visibility = View.GONE
        viewHolder.progressBar().visibility = View.VISIBLE
        giftComponentModel.downloadState = 1
        baseGiftAdapter.listener?.onDownloadGift(giftComponentModel.gift)
    }

    private fun trackGift3d(gift: GiftInfoModel, action: String) {
        // The gift id is sent as a string in an ordered map, with the action given as "show" or
        // "click".
        val params = LinkedHashMap<String, Any>()
        params["gift_id"] = gift.gift_id.toString()
        AnalyticsTracker.getInstance().logEvent("live_room", action, "gift_3d", "", params)
    }

    private fun bindDownloadState(model: BaseGiftComponentModel, viewHolder: VH) {
        // Any value other than 0, 1 or 2 is drawn like 1, with the progress bar showing.
        when (model.downloadState) {
            0//显示下载按钮
            -> {
                viewHolder.downloadStateView().visibility = View.VISIBLE
                viewHolder.downloadButton().visibility = View.VISIBLE
                viewHolder.progressBar().visibility = View.GONE
            }
            1  //显示进度条
            -> {
                viewHolder.downloadStateView().visibility = View.VISIBLE
                viewHolder.progressBar().visibility = View.VISIBLE
                viewHolder.downloadButton().visibility = View.GONE
            }
            2 //隐藏下载按钮
            -> viewHolder.downloadStateView().visibility = View.GONE
            else -> {
                viewHolder.downloadStateView().visibility = View.VISIBLE
                viewHolder.progressBar().visibility = View.VISIBLE
                viewHolder.downloadButton().visibility = View.GONE
            }
        }
    }

    private fun bindDownload(viewHolder: VH, model: M) {
        // The state must be refreshed before drawing, or a finished download would still show the
        // button or the progress bar.
        updateDownloadState(model)
        bindDownloadState(model, viewHolder)
    }

    private fun bindSelection(viewHolder: VH, model: M) {
        val gift = model.gift
        val isLuckyCoins = gift.isLuckyCoins()
        // With showGiftName the name marquee starts only for a selected row that is not already
        // scrolling, 200 ms later; otherwise the selection is cleared and an END ellipsis is used.
        if (showGiftName) {
            if (!TextUtils.isEmpty(gift.giftName)) {
                viewHolder.giftNameView().text = gift.giftName
                viewHolder.giftNameView().setHorizontallyScrolling(true)
                viewHolder.giftNameView().visibility = View.VISIBLE
                if (model.isSelected && viewHolder.giftNameView().ellipsize !== TextUtils.TruncateAt.MARQUEE) {
                    viewHolder.giftNameView().postDelayed({ startMarquee(viewHolder.giftNameView()) }, 200)
                } else {
                    viewHolder.giftNameView().isSelected = false
                    viewHolder.giftNameView().ellipsize = TextUtils.TruncateAt.END
                }
            } else {
                // Clearing the text and horizontal scrolling keeps a recycled row from showing the
                // previous gift's name.
                viewHolder.giftNameView().text = ""
                viewHolder.giftNameView().setHorizontallyScrolling(false)
                viewHolder.giftNameView().visibility = View.GONE
            }
        } else {
            viewHolder.giftNameView().visibility = View.GONE
        }
        if (model.isSelected) {
            viewHolder.selectionView().visibility = View.VISIBLE
        } else {
            viewHolder.selectionView().visibility = View.INVISIBLE
        }
        //如果是幸运币外的礼物才有
        if (!isLuckyCoins) {
            // The icon is reloaded with the selected flag so that selection can change how it is
            // drawn.
            viewHolder.giftIconView().loadIcon(gift.iconUrl, model.isSelected)
        }
    }

    private fun bindAlpha(gift: GiftInfoModel, viewHolder: VH) {
        // Intimacy gifts that cannot be sent, or any intimacy gift while intimacy gifts are
        // disabled, and 3D gifts that cannot be sent are drawn at half opacity, since && binds
        // tighter than ||; only the opacity changes, and the row stays clickable.
        viewHolder.itemView.alpha =
                if (
                    // 亲密度礼物不能发送
                    gift.isIntimacyGift() && (!gift.isCanSendIntimacyGift() || GiftSelectHelper.isIntimacyGiftDisabled()) ||
                    //3D礼物不能发送
                    gift.is3DGift() && !gift.isCanSend3DGift()) 0.5f else 1.0f
    }

    companion object {

        /**
         * 使TextView获得焦点，通过 TextView.setEllipsize(TextUtils.TruncateAt.MARQUEE)
         * 开启无限循环的跑马灯效果。
         */
        private fun startMarquee(textView: TextView) {
            // A repeat limit of -1 repeats indefinitely, and the TextView must be selected for its
            // marquee to move.
            textView.marqueeRepeatLimit = -1
            textView.isSelected = true
            textView.ellipsize = TextUtils.TruncateAt.MARQUEE
        }
    }
}
