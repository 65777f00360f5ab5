/*
 * Shows relation-effect icons between seats in a RecyclerView whose layout depends on the seat
 * count. setLayoutManagerBySeatCount drives the setup. It stores the count and builds a new layout
 * manager and adapter: the fixed-position special manager with smallEffectComponent for 15 seats,
 * or the grid manager with effectComponent for any other count. It then fills dataList with one
 * blank SeatIntimacyRelation per default relation id. applyIntimacyRelations and resetRelationData
 * change those same items in place and pass dataList to the current adapter again, without adding
 * or removing items.
 */
package com.lorrenia.ktvlib.multiseat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.DefaultSeatRelationEffectComponent
import com.lorrenia.ktvlib.component.MultiSeatRelationEffectComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import databinding.MultiSeatRelationEffectViewBinding
import seatlayout.SeatLayoutHelper

class MultiSeatRelationEffectView : FrameLayout {


    private val binding = MultiSeatRelationEffectViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Shared model list; the same instance is cleared, refilled and passed to setData, so items
     * updated in place stay the ones the adapter holds.
     */
    private val dataList = mutableListOf<Any>()

    /**
     * Replaced on every updateLayoutManager call. Until the first call it is not attached to the
     * RecyclerView, so setData before then reaches nothing on screen.
     */
    private var adapter = LegoAdapter()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Created lazily and reused across seat-count changes; updateLayoutManager sets its item width
     * on every call.
     */
    private val effectComponent: DefaultSeatRelationEffectComponent by lazy {
        createDefaultEffectComponent()
    }

    private fun createDefaultEffectComponent() = DefaultSeatRelationEffectComponent()


    private fun loadDefaultRelations() {
        // Each id from SeatLayoutHelper for the current seatCount becomes a relation with only
        // seatRelationId set.
        val defaultIdList = SeatLayoutHelper.getDefaultRelationIdList(seatCount)
        val list = mutableListOf<Any>()
        defaultIdList.forEach {
            list.add(SeatIntimacyRelation().apply {
                this.seatRelationId = it
            })
        }
        //默认关系图标
        dataList.clear()
        dataList.addAll(list)
        setData(dataList)
    }

    /**
     * Stays 10 until setLayoutManagerBySeatCount is called.
     */
    private var seatCount = 10

    /**
     * 设置麦位图总数量，这个决定了您怎么布局
     */
    fun setLayoutManagerBySeatCount(count: Int) {
        this.seatCount = count
        // The manager and adapter are rebuilt before loading, so the setData inside
        // loadDefaultRelations reaches the new adapter.
        updateLayoutManager()
        loadDefaultRelations()
    }

    private fun updateLayoutManager() {
        val spanCount = SeatLayoutHelper.getRelationSpanCount(seatCount)
        val spacing = SeatLayoutHelper.getRelationItemWidth(seatCount)
        effectComponent.setItemWidth(spacing)
        // Exactly 15 seats use the custom positioning manager, which is given column count, item
        // width, two dimension values and the gap from SeatLayoutHelper.
        if (seatCount == 15){
            binding.recyclerView.layoutManager = MultiSeatRelationSpecialLayoutManager(spanCount, spacing,
                ResourceUtils.getDimensionPixelSize(R.dimen.I), SeatLayoutHelper.getRelationGap(seatCount), ResourceUtils.getDimensionPixelSize(R.dimen.P))
            // A fresh adapter holds no data; loadDefaultRelations refills it right after this
            // method returns.
            adapter = LegoAdapter()
            adapter.x(smallEffectComponent)
            binding.recyclerView.adapter = adapter
        }else{
            binding.recyclerView.layoutManager =
                MultiSeatRelationLayoutManager(getContext(), spanCount, seatCount)
            adapter = LegoAdapter()
            adapter.x(effectComponent)
            binding.recyclerView.adapter = adapter
        }
    }

    private val smallEffectComponent:MultiSeatRelationEffectComponent by lazy { createSmallEffectComponent()}

    private fun createSmallEffectComponent() = MultiSeatRelationEffectComponent()

    fun hide() {
        visibility = View.GONE
    }

    /**
     * 重置关系数据
     */
    fun resetRelationData() {
        //重置所有关系
        val relationItems = mutableListOf<SeatIntimacyRelation>().apply {
            // Only SeatIntimacyRelation entries are collected; other types in dataList are left
            // untouched.
            dataList.forEach {
                when (it) {
                    is SeatIntimacyRelation -> {
                        add(it)
                    }
                }
            }
        }
        relationItems.forEach {
            // Passing null clears each relation in place.
            it.resetData(null)
        }
        setData(dataList)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun applyIntimacyRelations(intimacyRelationMap: Map<String, SeatIntimacyRelation>?) {
        // A null or empty map is handled like a full reset.
        if (intimacyRelationMap == null || intimacyRelationMap.isEmpty()) {
            resetRelationData()
            return
        }
        //重置所有关系
        val relationItems = mutableListOf<SeatIntimacyRelation>().apply {
            dataList.forEach {
                when (it) {
                    is SeatIntimacyRelation -> {
                        add(it)
                    }
                }
            }
        }
        relationItems.forEach {
            // Items are matched by seatRelationId. An id missing from the map gets null and is
            // cleared, so a map holding only id "a" leaves item "b" reset.
            val value = intimacyRelationMap.get(it.seatRelationId)
            it.resetData(value)
        }
        setData(dataList)
    }

    fun setData(list: List<Any>) {
        adapter.q(list)
    }

}
