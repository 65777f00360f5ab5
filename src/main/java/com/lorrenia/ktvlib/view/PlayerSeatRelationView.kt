/*
 * Shows seat relations in a 9-span grid. reloadSeatRelations builds one placeholder followed by
 * one SeatIntimacyRelation per id from getSeatRelationIdList, then passes the list to the adapter
 * through setData. The span lookup gives the placeholder 1 span and every other entry 2. The first
 * measure pass gives spanHelper a per-span width.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.b_2
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.SeatIntimacyAdapter2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation

class PlayerSeatRelationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseSeatRelationView(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView by bindView(R.id.al)
    private val seatAdapter: b_2 = b_2()
    private val spanHelper = SeatIntimacyAdapter2()

    companion object {
        // With a 1-span placeholder and 2-span entries, the first row holds the placeholder plus
        // four entries (1 + 8 = 9). A later row fits four entries, and the fifth wraps because
        // only 1 span is left.
        private const val SPAN_SIZE_COUNT = 9
    }


    // the placeholder item takes one span, every other item two
    private fun getItemSpanSize(position: Int): Int {
        // An empty list, a null list or a position past its end falls back to 2 spans, so the
        // lookup never indexes out of range.
        val datas = seatAdapter.y()
        if (datas == null || datas.isEmpty() || position >= datas.size) {
            return 2
        }
        val data = datas[position]
        if (data is SeatIntimacyRelation && data.isPlaceHolder) {
            return 1
        }
        return 2
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.y6, this, true)
        setupRecyclerView()
        // The grid and adapter are set up before the first reload, so the initial data reaches an
        // attached adapter.
        reloadSeatRelations()
    }


    private fun setupRecyclerView() {
        val gridLayoutManager = GridLayoutManager(context, SPAN_SIZE_COUNT)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return getItemSpanSize(position)
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        // spanHelper is handed to the adapter before the adapter is attached to the RecyclerView.
        seatAdapter.B(spanHelper)
        recyclerView.adapter = seatAdapter
    }

    override fun reloadSeatRelations() {
        val temp = arrayListOf<Any>()

        val placeHolder = SeatIntimacyRelation()
        placeHolder.setPlaceHolder(true)
        temp.add(placeHolder)

        getSeatRelationIdList().forEach {
            val seatIntimacyRelation = SeatIntimacyRelation()
            seatIntimacyRelation.seatRelationId = it
            temp.add(seatIntimacyRelation)
        }

        // The shared modelList is cleared and refilled with the new list, and each reload fully
        // replaces what was shown.
        modelList.clear()
        modelList.addAll(temp)
        setData(modelList)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This runs only while seatWidth is not positive. Integer division gives the width of one
        // span, for example 900 px / 9 = 100. notifyDataSetChanged rebinds the items so they pick
        // up the new width.
        if (spanHelper.seatWidth <= 0) {
            spanHelper.computeSeatWidth(measuredWidth / SPAN_SIZE_COUNT)
            seatAdapter.notifyDataSetChanged()
        }
    }

    override fun setData(list: List<Any>) {
        seatAdapter.u(list)
    }

}
