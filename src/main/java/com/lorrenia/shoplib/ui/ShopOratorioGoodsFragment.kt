/*
 * A goods-list tab with an M1 background that also passes its pause and resume to
 * shopActionViewModel. A purchase response for the selected goods and first SKU updates the shown
 * item. The list refreshes only while the page is active and the response asks for it.
 */
package com.lorrenia.shoplib.ui

import android.os.Bundle
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopTab
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.shared.resource.R
import shopevent.ShopBuyEvent

class ShopOratorioGoodsFragment : ShopBaseGoodsFragment() {

    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
        vBinding.shopGoodsContainer.setBackgroundColorRes(R.color.M1)
    }

    override fun handleShopEvent(event: ShopBuyEvent) {
        val resp = event.resp
        val bean = resp?.currentGoodsBean
        if (bean != null) {
            val selected = listViewModel.selectedGoods()
            if (selected != null && bean.id == selected.id && bean.skuList?.firstOrNull()?.skuId == listViewModel.selectedGoods()?.skuList?.firstOrNull()?.skuId) {
                onGoodsChanged(bean)
            }
        }
        if (isPageActive() && resp?.isRefresh == true) {
            refreshGoods()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume below, so the action view model sees each pause and resume of this
        // page.
        shopActionViewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        shopActionViewModel.onResume()
    }

    override fun onTabsReady() {

    }

    override fun onGoodsSelected(goods: ShopGoodsBean) {
        super.onGoodsSelected(goods)
        if (canLoadMore) {
            tabViewModel.selectGoods(goods)
        } else {
            shopActionViewModel.setActionVisible(false)
            shopActionViewModel.setActionEnabled(false)
        }

    }

    companion object {
        fun newInstance(tab: ShopTab?): ShopOratorioGoodsFragment {
            val fragment = ShopOratorioGoodsFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("data", tab)
            }
            return fragment
        }
    }

}
