/*
 * Keeps gift cells in sync with gift state. Each method finds the BaseGiftComponentModel entries
 * in u() that match a gift, either by isSameGift or by giftKey. It changes the GiftInfoModel held
 * by that model in place. It then either passes the model to w or calls notifyItemChanged with a
 * named payload for the affected positions. Selection, remaining time, counts, skins, named labels
 * and relationship boxes are all updated this way, and entries that are not BaseGiftComponentModel
 * are skipped by every lookup.
 */
package com.lorrenia.live.module.gift.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftRelationshipBox
import com.lorrenia.live.model.response.GiftBackpackResponse
import com.lorrenia.live.model.response.GiftSkin
import com.lorrenia.live.model.response.NamedGiftLabelConfig
import com.lorrenia.live.model.response.NamedGiftLabelData
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.utils.GiftListUtils
import listener.GiftActionListener
import tracker.GiftTracker

open class BaseGiftAdapter : LegoAdapter() {

    /**
     * Receives the gift clicks that subclasses forward from their components. It is read when a
     * click happens, so it can be assigned after construction.
     */
    var listener : GiftActionListener? = null

    /**
     * 根据礼物 key 寻找组件
     *
     * @return pair.first 组件位置 pair.second 组件，列表不存在时返回 null
     */
    private fun findComponentByKey(giftKey: String?): Pair<Int, BaseGiftComponentModel?>? {
        val index: Int
        val model: BaseGiftComponentModel?

        index = u()?.indexOfFirst {
            it is BaseGiftComponentModel && it.gift.giftKey == giftKey
        } ?: return null
        // getOrNull(-1) gives null, so the model half of the pair is null whenever the index half
        // is -1.
        model = u()?.getOrNull(index) as? BaseGiftComponentModel

        return index to model
    }

    /**
     * Returns the first entry whose gift reports isCanSelect, or null when none does or u() is
     * null.
     */
    fun getFirstSelectableComponent(): BaseGiftComponentModel? {
        return u()?.firstOrNull { it is BaseGiftComponentModel && it.gift.isCanSelect() } as? BaseGiftComponentModel
    }

    /**
     * 根据礼物寻找对应的礼物信息
     */
    fun findGiftInfo(actionGift: GiftInfoModel): GiftInfoModel? {
        return (u()?.firstOrNull { it is BaseGiftComponentModel && it.gift.isSameGift(actionGift) } as? BaseGiftComponentModel)?.gift
    }

    fun findComponent(gift: GiftInfoModel): BaseGiftComponentModel? {
        return u()?.firstOrNull { it is BaseGiftComponentModel && it.gift.isSameGift(gift) } as? BaseGiftComponentModel
    }

    /**
     * Does nothing when no entry matches; only the first matching entry is passed to w.
     */
    fun refreshComponent(giftInfoModel: GiftInfoModel?) {
        if (giftInfoModel == null) {
            return
        }
        val model = u()?.firstOrNull { it is BaseGiftComponentModel && it.gift.isSameGift(giftInfoModel) }
        if (model != null) {
            w(model)
        }
    }

    fun selectGift(giftSelect: GiftInfoModel?): Pair<Int, GiftInfoModel?>? {
        if (giftSelect == null) {
            return null
        }
        // Only rows whose selected flag changed are collected, plus the matching row, so selecting
        // the current gift again still notifies that one row.
        val updatePos = mutableListOf<Int>()
        var selectPos = -1
        var giftSelectInfo: GiftInfoModel? = null

        this.u()?.forEachIndexed { index, data ->
            when (data) {
                is BaseGiftComponentModel -> {
                    // If several entries match, each is marked selected and selectPos ends at the
                    // last one. If none matches, the previous selection is still cleared and (-1,
                    // null) is returned.
                    if (data.gift.isSameGift(giftSelect)) {
                        data.isSelected = true
                        selectPos = index
                        giftSelectInfo = data.gift
                        updatePos.add(index)
                    } else if (data.isSelected) {
                        data.isSelected = false
                        updatePos.add(index)
                    }
                }
            }
        }
        updatePos.forEach {
            // The "select_update" payload lets the bound component tell a selection change apart
            // from a full rebind.
            notifyItemChanged(it, "select_update")
        }

        return selectPos to giftSelectInfo
    }

    /**
     * 找到指定礼物并更新剩余时间
     */
    fun updateRemainingTime(giftKey: String?, remainingTime: Long) {
        if (giftKey == null) {
            return
        }
        val giftComponent = findComponentByKey(giftKey)
        if (giftComponent != null && giftComponent.second != null) {
            val gift = giftComponent.second!!.gift
            // Returning early when the value is unchanged avoids notifying the row again.
            if (gift.remaining_time == remainingTime) {
                return
            }
            gift.remaining_time = remainingTime
            notifyItemChanged(giftComponent.first, "refresh_expire_time")
        }
    }

    fun updateGiftNum(model: GiftInfoModel?) {
        if (model == null) {
            return
        }
        // Matches by isSameGift and copies only gift_num from the incoming model.
        val findComponent = findComponent(model)
        if (findComponent != null) {
            findComponent.gift.gift_num = model.gift_num
            w(findComponent)
        }
    }

    fun deductGiftNum(giftKey: String?, costNum: Int) {
        // Unlike updateGiftNum this looks the entry up by giftKey and subtracts, so gift_num 10
        // with costNum 3 leaves 7.
        val findComponent = findComponentByKey(giftKey)
        if (findComponent != null && findComponent.second != null) {
            val it = findComponent.second!!
            it.gift.gift_num -= costNum
            w(it)
        }
    }

    /**
     * Same effect as updateGiftNum, but takes a non-null gift.
     */
    fun setGiftNum(gift: GiftInfoModel) {
        findComponent(gift)?.let {
            it.gift.gift_num = gift.gift_num
            w(it)
        }
    }

    fun updateBackpackGifts(backResponse: GiftBackpackResponse) {
        val models = mutableListOf<BaseGiftComponentModel>()
        // free_gifts are applied first, then the merged entries from GiftListUtils. A key present
        // in both ends with the merged value, and its model is collected twice.
        backResponse.free_gifts.forEach { bean ->
            val model = findComponentByKey(bean.giftKey)?.second
            if (model != null) {
                models.add(model)
                model.gift.gift_num = bean.gift_num
            }
        }
        GiftListUtils.mergeGiftBackOtherGifts(backResponse).forEach { (key, value) ->
            val model = findComponentByKey(key)?.second
            if (model != null) {
                models.add(model)
                model.gift.gift_num = value.gift_num
            }
        }
        // w is called only after every count has been written, once per collected model.
        models.forEach {
            w(it)
        }
    }

    fun updateGiftSkin(gift:GiftInfoModel,giftSkin: GiftSkin){
        findComponent(gift)?.let {
            it.gift.showGiftPanelSkin = giftSkin
            //直接刷新单个item
            val pos = u()?.indexOf(it) ?: -1
            if (pos >= 0) {
                notifyItemChanged(pos,"skin_update")
            }
        }
    }

    fun updateNamedLabels(resp: NamedGiftLabelData?) {
        if (resp == null) {
            return
        }

        val info = resp.info
        // A missing config ends the whole update, so existing labels stay as they are even when
        // info is present.
        val config = resp.config ?: return
        // Flattens every gifts list in info into one map from giftId to avatar, where a duplicate
        // giftId keeps the last avatar. A null info gives an empty map, which clears every
        // existing label below.
        val iconMap = if (info == null) emptyMap() else {
            buildList {
                info.forEach {
                    addAll(it.gifts ?: emptyList())
                }
            }.associate {
                it.giftId to it.avatar
            }
        }
        val positions = mutableListOf<Int>()
        u()?.forEachIndexed { index, any ->
            when (any) {
                is BaseGiftComponentModel -> {
                    val icon = iconMap[any.gift.gift_id]
                    // Gifts with an avatar get a fresh label and are notified each time. Gifts
                    // without one are notified only when an existing label is removed.
                    if (icon != null) {
                        any.gift.namedLabel = NamedGiftLabelConfig(config.label, config.background, avatar = icon)
                        positions.add(index)
                    } else {
                        if (any.gift.namedLabel != null) {
                            any.gift.namedLabel = null
                            positions.add(index)
                        }
                    }
                }
            }
        }
        positions.forEach {
            notifyItemChanged(it, "named_label_update")
        }
    }

    /**
     * 更新背包道具的剩余时间和数量
     */
    fun updateBackpackGift(backPackBean: GiftBackpackResponse.BaggageBackpackBean) {
        // A null giftKey ends the call before any lookup.
        val giftKey = backPackBean.giftKey ?: return
        val giftComponent = findComponentByKey(giftKey)
        if (giftComponent != null && giftComponent.second != null) {
            val it = giftComponent.second!!
            it.gift.remaining_time = backPackBean.remaining_time
            // props_num from the bean replaces gift_num, and the report after w carries the new
            // count.
            it.gift.gift_num = backPackBean.props_num
            w(it)
            GiftTracker.report(it.gift, it.gift.gift_num)
        }
    }

    /**
     * 更新背包道具个数
     */
    fun updateBackpackCount(model: GiftInfoModel?, errCode: Int, changeNumber: Int) {
        if (model == null) {
            return
        }
        //不是背包道具直接返回
        if (!model.isBackPack()) {
            return
        }

        // errCode 0 subtracts changeNumber and any other code adds it. With gift_num 5 and
        // changeNumber 2, success gives 3 and failure gives 7.
        val success = errCode == 0

        val findComponent = findComponent(model)
        if (findComponent != null) {
            val it = findComponent.gift

            it.gift_num = if (success) {
                it.gift_num - changeNumber
            } else {
                it.gift_num + changeNumber
            }

            w(findComponent)

            GiftTracker.report(it, it.gift_num)
        }
    }

    fun updateRelationshipBox(box: GiftRelationshipBox, giftSelected: GiftInfoModel) {
        val pair = findComponentByKey(giftSelected.giftKey)
        if (pair != null) {
            val gift = pair.second?.gift
            // Leaves item null for the (-1, null) lookup result, a null gift, or a gift that is
            // not a relationship-box gift, so nothing is assigned or notified.
            val item = if (pair.first < 0 || gift == null || !gift.isRelationshipBoxGift()) null else pair
            item?.second?.gift?.giftRelationshipBox = box
            if (item != null) {
                notifyItemChanged(item.first, "number_update")
            }
        }
    }

    companion object
}
