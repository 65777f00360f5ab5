/*
 * Routes the goods picked on any shop goods page to one preview view of the home and hides the
 * others. bindViews hands in the views and replays the last pick, so selectGoods may come before
 * or after binding. Before binding, every view call is null-safe and does nothing, so selectGoods
 * only records the goods. Each selection first hides every preview and shows the placeholder. It
 * then hides the placeholder and binds the one preview its kind chooses.
 */
package com.lorrenia.shoplib.viewmodel

import android.view.View
import androidx.lifecycle.ViewModel
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.view.ShopGiftIntimateGoodsPreviewView
import com.lorrenia.shoplib.view.ShopGiftPackGoodsPreviewView
import com.lorrenia.shoplib.view.ShopGiftPropGoodsPreviewView
import com.lorrenia.shoplib.view.ShopGoodsPreviewView
import com.lorrenia.shoplib.view.ShopNobleGoodsPreviewView
import com.lorrenia.shoplib.view.ShopSongEffectPreviewView

/**
 * The shop home's preview area: the goods picked on any goods page shows in the preview of its
 * kind (noble, song effect, song recording, lucky bag or gift pack, prop card, intimate keepsake,
 * or the main preview for the rest), and the others hide; with nothing picked the placeholder shows.
 */
class GoodsTabViewModel : ViewModel() {

    /**
     * The views are held from bindViews until onCleared. They belong to the home's layout, so a
     * new layout must call bindViews again with its own views.
     */
    private var goodsPreview: ShopGoodsPreviewView? = null
    private var recordingPreview: ShopSongEffectPreviewView? = null
    private var songEffectPreview: ShopSongEffectPreviewView? = null
    private var noblePreview: ShopNobleGoodsPreviewView? = null
    private var luckyBagPreview: ShopGiftPackGoodsPreviewView? = null
    private var propPreview: ShopGiftPropGoodsPreviewView? = null
    private var intimatePreview: ShopGiftIntimateGoodsPreviewView? = null
    private var placeholder: View? = null

    /** The goods shown last. */
    var selectedGoods: ShopGoodsBean? = null
        private set

    fun bindViews(
        goodsPreview: ShopGoodsPreviewView,
        recordingPreview: ShopSongEffectPreviewView,
        songEffectPreview: ShopSongEffectPreviewView,
        noblePreview: ShopNobleGoodsPreviewView,
        luckyBagPreview: ShopGiftPackGoodsPreviewView,
        propPreview: ShopGiftPropGoodsPreviewView,
        intimatePreview: ShopGiftIntimateGoodsPreviewView,
        placeholder: View
    ) {
        this.goodsPreview = goodsPreview
        this.recordingPreview = recordingPreview
        this.songEffectPreview = songEffectPreview
        this.noblePreview = noblePreview
        this.luckyBagPreview = luckyBagPreview
        this.propPreview = propPreview
        this.intimatePreview = intimatePreview
        this.placeholder = placeholder
        // With no goods picked yet, hideAll leaves every preview hidden and the placeholder
        // showing.
        selectedGoods?.let { selectGoods(it) } ?: hideAll()
    }

    fun selectGoods(goods: ShopGoodsBean) {
        selectedGoods = goods
        hideAll()
        placeholder?.visibility = View.GONE
        // The first matching branch wins and the flags are tested before goodsType. For example, a
        // noble goods whose goodsType is song_effect still shows in the noble preview.
        when {
            goods.isNoble -> noblePreview?.bindNobleGoods(goods)
            goods.goodsType == "song_effect" -> songEffectPreview?.bind(goods)
            goods.goodsType == "song_recording" -> recordingPreview?.bind(goods)
            goods.goodsType == "luck_bag" || goods.goodsType == "gift_pack" -> luckyBagPreview?.bind(goods)
            goods.isPropCard || goods.isPropKtvExpCard -> propPreview?.bind(goods)
            goods.isIntimateKeepsake || goods.isIntimateKeepsakeCard -> intimatePreview?.bind(goods)
            else -> goodsPreview?.bindGoods(goods)
        }
    }

    private fun hideAll() {
        goodsPreview?.hideGoods()
        recordingPreview?.hide()
        songEffectPreview?.hide()
        noblePreview?.hideNobleGoods()
        luckyBagPreview?.hide()
        propPreview?.hide()
        intimatePreview?.hide()
        placeholder?.visibility = View.VISIBLE
    }

    /**
     * Dropping the references keeps the cleared model from holding the home's views.
     */
    override fun onCleared() {
        goodsPreview = null
        recordingPreview = null
        songEffectPreview = null
        noblePreview = null
        luckyBagPreview = null
        propPreview = null
        intimatePreview = null
        placeholder = null
        super.onCleared()
    }
}
