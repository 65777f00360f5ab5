/*
 * Backpack tab of the gift picker. It shows a gift list it is given and forwards each selection to
 * taskListBean, tagged with its gift type. A purchase text opens the shop URL through clickShape.
 * setGiftList toggles the empty view before binding, and the adapter's empty callback turns the
 * empty view back on. setPurchaseState only adjusts the purchase text while the adapter is empty.
 */
package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftShopInfo
import com.lorrenia.live.model.GiftTabConfig
import com.lorrenia.live.module.gift.adapter.GiftBackpackAdapter
import com.lorrenia.live.module.gift.adapter.GiftPageAdapter
import giftdata.GiftDataSource
import giftmanager.GiftEventCenter

open class GiftBackpackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GuideHelper(context, attrs, defStyleAttr) {

    /**
     * Sent with every selection so the receiver knows which tab it came from; 0 until setType or
     * setTypeAndScene runs.
     */
    private var giftType = 0
    protected var tvPurchase: TextView? = null
    protected var tvBaggageEmptyTv: TextView? = null
    var data: List<GiftInfoModel>? = null
        private set
    private var shopInfo: GiftShopInfo? = null
    var source: String? = null
    /**
     * Receives the shop URL when the purchase text is tapped; nothing happens while it is unset.
     */
    var clickShape: ((url: String) -> Unit)? = null
    var scene: Int = 0

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        tvPurchase = findViewById(R.id.X1)
        tvBaggageEmptyTv = findViewById(R.id.h1)
        // Reads shopInfo at tap time, so the latest setPurchaseState value wins; a missing or
        // empty shop_url is ignored.
        tvPurchase?.setOnClickListener {
            shopInfo?.let {
                if (!TextUtils.isEmpty(it.shop_url)) {
                    clickShape?.invoke(it.shop_url)
                }
            }
        }
    }

    fun setTypeAndScene(type: Int, scene: Int) {
        this.giftType = type
        this.scene = scene
    }

    fun getType() = this.giftType
    fun setType(type: Int) {
        this.giftType = type
    }

    fun setGiftList(giftList: List<GiftInfoModel>) {
        this.data = giftList
        // The check uses the stored list, so an empty list shows the empty view but is still
        // bound.
        setEmptyView(data.isNullOrEmpty())
        bindGiftList(this.data)
    }

    fun refreshAdapter() {
        pageAdapter?.refresh()
    }

    fun updateGift(giftInfoModel: GiftInfoModel?, propsAmount: Int) {
        pageAdapter?.updateGift(giftInfoModel, propsAmount)
    }

    fun removeGift(giftInfoModel: GiftInfoModel?) {
        pageAdapter?.removeGift(giftInfoModel)
    }

    fun setSelectedGift(selectedGift: GiftInfoModel?) {
        this.taskBean = selectedGift
    }

    override fun onGiftItemClick(gift: GiftInfoModel?, pos: Int) {
        super.onGiftItemClick(gift, pos)
        taskListBean?.onSelect(gift, giftType, true)
    }

    override fun onGiftSelected(model: GiftInfoModel?) {
    }

    override fun destroy() {
        clearSubscribe()
        // Clears the listener on GiftEventCenter as well as this view's subscriptions.
        GiftEventCenter.setListener(null)
    }


    override fun selectGift(model: GiftInfoModel?, selected: Boolean) {
        taskBean = model
        taskListBean?.onSelect(model, giftType, selected)
    }

    override fun getGiftType() = giftType

    override fun getContentLayoutResId() = R.layout.S

    override fun getPageAdapter(): GiftBackpackAdapter? {
        return super.getPageAdapter() as GiftBackpackAdapter?
    }

    override fun createPageAdapter(): GiftPageAdapter {
        return GiftBackpackAdapter(
            context, this,
            GiftDataSource.pageKey(source,
                GiftTabConfig.TYPE_TO_NAME[3]))
            .apply {
                setOnEmptyListener {
                    this@GiftBackpackView.setEmptyView(true)
                }
            }
    }

    open fun setPurchaseState(shopInfo: GiftShopInfo?) {
        this.shopInfo = shopInfo
        tvPurchase?.apply {
            // Visibility changes only while the adapter is missing or has no items; with items
            // shown, the text keeps its current state. Example: 0 items and a non-empty shop_url
            // give VISIBLE, while a null shopInfo gives GONE.
            if ((pageAdapter?.getItemCount() ?: 0) <= 0) {
                visibility = if (shopInfo == null || TextUtils.isEmpty(shopInfo.shop_url)) View.GONE else View.VISIBLE
            }
        }
    }
}
