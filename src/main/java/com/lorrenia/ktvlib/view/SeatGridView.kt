/*
 * A seat grid with four columns, backed by a RecyclerView whose manager and adapter are created
 * during construction. Adapter click callbacks are forwarded to clickListener, with the adapter
 * position passed on as the seatId. Assigning seatItem hands the list to the adapter and redraws
 * every cell.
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
import com.lorrenia.ktvlib.adapter.MultiVoiceChooseSeatAdapter as SeatAdapter
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/**
 * 麦位列表
 * */
class SeatGridView @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    interface OnSeatClickListener {
        fun onSeatClick(seatId: Int, seatItem: SeatItem?)
    }

    /**
     * This may be null or replaced at any time, because the adapter callback reads it on each
     * click.
     */
    var clickListener: OnSeatClickListener? = null
    var seatItem: ArrayList<SeatItem>? = null
        set(value) {
            field = value
            adapter?.updateSeatItems(value)
            adapter?.notifyDataSetChanged()
        }

    private var layoutManager: GridLayoutManager? = null
    private var adapter: SeatAdapter? = null

    val closeIV by lazy { findViewById<CircleImageView>(R.id.Jh) }

    private val layoutResId: Int
        get() = R.layout.w6

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.Kh) }

    /**
     * setupViews must run first, because the lazy lookups of recyclerView and closeIV need the
     * inflated layout as children.
     */
    init {
        setupViews()
        visibility = View.VISIBLE
    }

    fun setupViews() {
        // The layout is inflated straight into this view. Only after that can the lazy
        // recyclerView lookup find R.id.Kh.
        View.inflate(context, layoutResId, this)
        layoutManager = GridLayoutManager(context, 4)
        adapter = SeatAdapter(context, object : SeatAdapter.SeatClickListener {
            override fun onSeatClick(position: Int, v: ViewGroup?, seatItem: SeatItem?) {
                // The adapter position is forwarded as seatId, so callers receive a grid index
                // rather than an id read from the SeatItem.
                clickListener?.onSeatClick(position, seatItem)
            }
        })
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun onClick(v: View?) {

    }
}
