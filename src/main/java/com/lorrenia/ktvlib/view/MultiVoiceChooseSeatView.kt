/*
 * Shows a four-column grid of seats in a RecyclerView and reports which seat the user taps.
 * Assigning the seat list pushes it into the adapter and redraws the whole grid. Taps travel from
 * the adapter's own listener to this view's clickListener, and only taps on seats that have a seat
 * item are passed on. Because clickListener is read at tap time, it can be assigned after
 * construction.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.adapter.MultiVoiceChooseSeatAdapter
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.core.view.CircleImageView

class MultiVoiceChooseSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    var clickListener: SeatClickListener? = null
    /**
     * Every assignment, null included, is handed to the adapter and followed by a full
     * notifyDataSetChanged, so no item-level change animations run.
     */
    var seatItem: ArrayList<SeatItem>? = null
        set(value) {
            field = value
            adapter?.updateSeatItems(value)
            adapter?.notifyDataSetChanged()
        }
    private var layoutManager: GridLayoutManager? = null
    private var adapter: MultiVoiceChooseSeatAdapter? = null
    /**
     * The lazy lookup is only valid after initViews has inflated the layout into this view.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.om) }
    val closeIV: CircleImageView by lazy { findViewById<CircleImageView>(R.id.nm) }
    override fun onClick(v: View?) {
    }

    init {
        initViews()
        visibility = VISIBLE
    }

    fun initViews() {
        inflate(context, getLayoutResId(), this)
        // The four columns are fixed, so eight seats lay out as two rows of four.
        layoutManager = GridLayoutManager(context, 4)
        adapter = MultiVoiceChooseSeatAdapter(context, object : MultiVoiceChooseSeatAdapter.SeatClickListener {
            override fun onSeatClick(position: Int, userView: ViewGroup?, seatItem: SeatItem?) {
                // A null seat item returns early, so the outer listener never gets a null seat,
                // and userView is dropped.
                clickListener?.onSeatClick(position, seatItem ?: return)
            }
        })
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun getLayoutResId(): Int = R.layout.G8

    interface SeatClickListener {
        fun onSeatClick(position: Int, seatItem: SeatItem)
    }

}
