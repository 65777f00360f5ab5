package com.lorrenia.quasato.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.trend.adapter.TrendLiveRecommendAdapter
import app.trend.recommend.LivePartyAdapter2
import com.lorrenia.quasato.trend.bean.LivePartyItem

/**
 * A titled row of recommended live and party rooms, scrolled sideways. The log interaction set
 * before bindData is told of each room shown and tapped.
 */
class RoomRecommendListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val listView = RecyclerView(context)
    private var interaction: TrendLiveRecommendAdapter.LiveInteraction? = null

    init {
        orientation = VERTICAL
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setRoomRecommendLogInteraction(interaction: TrendLiveRecommendAdapter.LiveInteraction?) {
        this.interaction = interaction
    }

    /** Shows the rooms under the title (none when empty); source names the page for the rooms' links. */
    fun bindData(title: String?, items: List<LivePartyItem>?, source: String?) {
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
        listView.adapter = LivePartyAdapter2(null, interaction, source).also { it.items = items }
        interaction?.logContainerShown("room_recommend", source)
    }

    fun setTitleStyle(textSizeSp: Float, typeface: Typeface?) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
        titleView.typeface = typeface
    }
}
