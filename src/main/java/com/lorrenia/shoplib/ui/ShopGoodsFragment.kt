/*
 * Shows one shop tab's goods list. It keeps the selected item in sync with purchase events and
 * passes selections to the shared tab view model; newInstance stores the ShopTab under "data" in
 * the arguments.
 */
package com.lorrenia.shoplib.ui

import android.os.Bundle
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopTab
import shopevent.ShopBuyEvent

class ShopGoodsFragment : ShopBaseGoodsFragment() {

    override fun handleShopEvent(event: ShopBuyEvent) {
        val resp = event.resp
        val bean = resp?.currentGoodsBean
        if (bean != null) {
            val selected = listViewModel.selectedGoods()
            // Only a response for the same goods id and the same first SKU as the current
            // selection replaces the shown item.
            if (selected != null && bean.id == selected.id
                && bean.skuList?.firstOrNull()?.skuId == listViewModel.selectedGoods()?.skuList?.firstOrNull()?.skuId
            ) {
                onGoodsChanged(bean)
            }
        }
        // && binds tighter than ||, so this refreshes when the page is active with a refresh
        // response, or whenever the current tab is shop_mine, whatever the response says.
        if (isPageActive() && resp?.isRefresh == true || isCurrentTab(
                "shop_mine"
            )
        ) {
            refreshGoods()
        }
    }

    override fun onTabsReady() {

    }

    override fun onGoodsSelected(goods: ShopGoodsBean) {
        super.onGoodsSelected(goods)
        if (canLoadMore) {
            tabViewModel.selectGoods(goods)
        }
    }

    companion object {
        fun newInstance(tab: ShopTab?): ShopGoodsFragment {
            val fragment = ShopGoodsFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("data", tab)
            }
            return fragment
        }
    }

}
