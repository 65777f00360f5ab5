/*
 * Shows a two-column grid of seat-pair relation items drawn by DefaultSeatRelationEffectComponent
 * through a LegoAdapter. At init, four relation objects are created from fixed id strings and kept
 * in relationItems. updateRelations resets each object from the map entry with the same id, and a
 * null or empty map clears them all through resetRelations. Every change resubmits the same list,
 * and show and hide only toggle visibility.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.component.DefaultSeatRelationEffectComponent
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import vs.SeatRelationEffectBinding

/**
 * 多人麦组件
 *
 */
class MultiVoiceSeatRelationEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {
    }

    /**
     * Inflated straight into this layout, so the grid is a child of this view.
     */
    private val binding = SeatRelationEffectBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Lazy, but first read during init by loadSeatRelations.
     */
    private val seatRelationIdList by lazy { createDefaultSeatRelationIds() }
    private val adapter = LegoAdapter()

    /**
     * Holds the same objects that resetRelations and updateRelations change in place.
     */
    private val relationItems = mutableListOf<Any>()

    init {
        setupRecyclerView()
        loadSeatRelations()
    }

    private fun loadSeatRelations() {
        val items = mutableListOf<SeatIntimacyRelation>()
        seatRelationIdList.forEach { items.add(SeatIntimacyRelation().apply { seatRelationId = it }) }
        relationItems.clear()
        relationItems.addAll(items)
        setData(relationItems)
    }

    private fun setupRecyclerView() {
        // Two columns, so the four default items form two rows.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        adapter.x(DefaultSeatRelationEffectComponent())
        binding.recyclerView.adapter = adapter
    }

    /**
     * 创建默认的麦位关系ID列表
     */
    private fun createDefaultSeatRelationIds(): List<String> {
        return listOf("101-102", "103-104", "201-202", "203-204")
    }

    /**
     * 隐藏组件
     */
    fun hide() {
        visibility = GONE
    }

    /**
     * 重置所有关系数据
     */
    fun resetRelations() {
        // Items that are not SeatIntimacyRelation are skipped.
        val seatRelations = relationItems.mapNotNull { it as? SeatIntimacyRelation }
        for (seatRelation in seatRelations) {
            seatRelation.resetData(null)
        }
        setData(relationItems)
    }

    /**
     * 显示组件
     */
    fun show() {
        visibility = VISIBLE
    }

    /**
     * 更新情侣特效
     * @param intimacyRelationMap 情侣关系数据
     */
    fun updateRelations(intimacyRelationMap: Map<String, SeatIntimacyRelation>?) {
        if (intimacyRelationMap.isNullOrEmpty()) {
            resetRelations()
            return
        }
        
        val seatRelations = relationItems.mapNotNull { it as? SeatIntimacyRelation }
        for (seatRelation in seatRelations) {
            val seatRelationId = seatRelation.seatRelationId
            // An id missing from the map gives null, which resets that item just as resetRelations
            // does.
            val data = intimacyRelationMap[seatRelationId]
            seatRelation.resetData(data)
        }

        setData(relationItems)
    }

    /**
     * 设置数据
     */
    fun setData(list: List<Any>) {
        adapter.q(list)
    }
}
