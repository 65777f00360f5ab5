/*
 * Gift box tab that fills its pages from the cached GiftDataSource box list, or asks ActivityStack
 * to load that list and waits on boxListener. Boxes are converted to gifts in an Rx chain held by
 * the view's subscriptions. onShow retriggers this unless items are already shown or a load is
 * pending.
 */
package com.lorrenia.live.module.gift.view.select

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftBoxInfo
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.adapter.GiftBoxAdapter
import com.lorrenia.live.module.gift.adapter.GiftPageAdapter
import com.lorrenia.live.utils.GiftUtils
import giftdata.GiftDataSource
import giftmanager.ActivityStack
import vl0.o_2

class GiftBoxView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GuideHelper(context, attrs, defStyleAttr) {

    /**
     * True only between starting an ActivityStack load and its onLoaded callback, so repeated
     * onShow calls don't start more loads.
     */
    private var loaded = false

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        loaded = false
    }

    override fun createPageAdapter(): GiftPageAdapter {
        return GiftBoxAdapter(context, this)
    }

    override fun getContentLayoutResId() = R.layout.T

    override fun onShow() {
        super.onShow()
        loadGiftBoxes()
    }

    override fun destroy() {
        clearSubscribe()
        ActivityStack.setListener(null)
    }


    override fun onGiftSelected(model: GiftInfoModel?) {
    }

    private val boxListener = object : ActivityStack.Listener {
        override fun onLoaded() {
            // Results are posted to the view only while the view is active; the flag is reset
            // either way.
            if (isViewActive()) {
                post {
                    processGiftBoxes(GiftDataSource.sGiftBoxList)
                }
            }
            loaded = false
        }
    }

    override fun selectGift(model: GiftInfoModel?, selected: Boolean) {
        taskBean = model
        // Requires taskListBean to be set; the !! throws otherwise.
        taskListBean!!.onSelect(model, giftType, selected)
    }

    override fun getGiftType() = 2

    private fun loadGiftBoxes() {
        if (loaded) {
            return
        }

        // With the adapter missing or empty, the cache or a load fills it; otherwise only the
        // spinner is hidden.
        if (!(pageAdapter != null && (pageAdapter?.getItemCount() ?: 0) > 0)) {
            val boxInfoList = GiftDataSource.sGiftBoxList
            if (boxInfoList != null) {
                processGiftBoxes(boxInfoList)
            } else {
                loaded = true
                showLoading(true)
                ActivityStack.apply {
                    setListener(boxListener)
                    load()
                }
            }
        } else {
            showLoading(false)
        }
    }

    /**
     * 数据处理
     */
    private fun processGiftBoxes(list: List<GiftBoxInfo>) {
        putSubscribe(o_2

            .k0(list)
            .l0 {
                GiftUtils.convertGiftBoxes(list)
            }
            .K0(gm0.a_2.a())
            .p0(yl0.a_2.a())
            .F0 {
                // Handles the converted gifts: spinner off, empty view for an empty result, then
                // bind.
                showLoading(false)
                setEmptyView(it.isEmpty())
                bindGiftList(it)
            }
        )
    }

}
