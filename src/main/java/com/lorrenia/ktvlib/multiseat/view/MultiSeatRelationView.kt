/*
 * The relation view for multi-seat rooms, built on BaseSeatRelationView, with a layout that
 * follows the seat count. setLayoutManagerBySeatCount stores the count and rebuilds the layout
 * manager and adapter. It uses the special manager with smallRelationComponent for 15 seats and
 * the grid manager with relationComponent for any other count. It then refills modelList with one
 * blank SeatIntimacyRelation per default id from SeatLayoutHelper.
 */
package com.lorrenia.ktvlib.multiseat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.DefaultSeatRelationComponent
import com.lorrenia.ktvlib.component.MultiSeatRelationComponent
import com.lorrenia.ktvlib.view.BaseSeatRelationView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.id
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import seatlayout.SeatLayoutHelper

/**
 * 多人房麦位之间的关系视图，布局随麦位数量变化
 */
class MultiSeatRelationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseSeatRelationView(context, attrs, defStyleAttr) {

    private val recyclerView by id<RecyclerView>(R.id.fr)

    private var adapter = LegoAdapter()

    init {
        // Inflates the layout into this view, which has to happen before recyclerView is used.
        LayoutInflater.from(context).inflate(R.layout.multi_seat_relation_view, this, true)
    }

    private val relationComponent: DefaultSeatRelationComponent by lazy {
        createDefaultRelationComponent()
    }

    private fun createDefaultRelationComponent() = DefaultSeatRelationComponent()


    /**
     * Replaces the contents of modelList in place with blank relations carrying only their ids,
     * then passes the list to the current adapter.
     */
    override fun reloadSeatRelations() {
        val defaultIdList = getDefaultRelationIdList()
        val list = mutableListOf<Any>()
        defaultIdList.forEach {
            list.add(SeatIntimacyRelation().apply {
                this.seatRelationId = it
            })
        }
        //默认关系图标
        modelList.clear()
        modelList.addAll(list)
        setData(modelList)
    }

    private fun getDefaultRelationIdList(): List<String> {
        return SeatLayoutHelper.getDefaultRelationIdList(seatCount)
    }

    /**
     * 设置recyclerView的布局管理器
     */
    private fun configureRecyclerView() {
        var spanCount = SeatLayoutHelper.getRelationSpanCount(seatCount)
        val spacing = SeatLayoutHelper.getRelationItemWidth(seatCount)
        // Both components get the width on every call, whichever one the seat count selects.
        relationComponent.setItemWidth(spacing)
        smallRelationComponent.setItemWidth(spacing)
        if (seatCount == 15){
            recyclerView.layoutManager = MultiSeatRelationSpecialLayoutManager(spanCount, spacing,
                ResourceUtils.getDimensionPixelSize(R.dimen.I), SeatLayoutHelper.getRelationGap(seatCount), ResourceUtils.getDimensionPixelSize(R.dimen.P))
            // A new adapter is made on each configuration and starts empty until
            // reloadSeatRelations fills it.
            adapter = LegoAdapter()
            adapter.x(smallRelationComponent)
            recyclerView.adapter = adapter
        }else{
            recyclerView.layoutManager =
                MultiSeatRelationLayoutManager(getContext(), spanCount, seatCount)
            adapter = LegoAdapter()
            adapter.x(relationComponent)
            recyclerView.adapter = adapter
        }
    }



    private val smallRelationComponent: MultiSeatRelationComponent by lazy {
        createSmallRelationComponent()
    }

    private fun createSmallRelationComponent() = MultiSeatRelationComponent()


    override fun setData(list: List<Any>) {
        // Always targets the adapter from the latest configureRecyclerView call.
        adapter.q(list)
    }

    /**
     * Defaults to 10 until setLayoutManagerBySeatCount is called.
     */
    private var seatCount = 10
    /**
     * 设置麦位图总数量，这个决定了您怎么布局
     */
    fun setLayoutManagerBySeatCount(count: Int) {
        this.seatCount = count
        // Configuring first ensures the reload below feeds the newly attached adapter.
        configureRecyclerView()
        reloadSeatRelations()
    }

}
