/*
 * A LinearLayout that shows recommended lives in a two-column grid after a live ends. init
 * inflates the layout and registers one LiveFinishRecommendComponent whose item clicks go to
 * whatever callback is current. showLives swaps in a new callback, gives the list to the adapter
 * and reveals the title row. setVisible toggles the info root.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.component.LiveFinishRecommendComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.LiveModel

/**
 * 直播de推荐
 */
class LiveFinishRecommendView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val liveRecommendTitleLayout by bindView<View>(R.id.Ca)

    private val recyclerView by bindView<RecyclerView>(R.id.we)

    private val liveInfoRoot by bindView<View>(R.id.X8)

    /**
     * Created with the view, and the component is registered on it once in init.
     */
    private val adapter = LegoAdapter()

    var callback: RecommendCallback? = null

    interface RecommendCallback {
        fun onLiveClick(live: LiveModel)
    }

    init {
        View.inflate(context, R.layout.p1, this)

        // Two columns, so items fill rows left to right.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // The lambda reads callback at click time, so a callback given later to showLives also
        // applies to items already shown.
        adapter.x(LiveFinishRecommendComponent({
            callback?.onLiveClick(it)
        }))
        recyclerView.adapter = adapter
    }

    fun showLives(live: List<LiveModel>, callback: RecommendCallback?) {
        // This replaces any earlier callback, and null stops click forwarding.
        this.callback = callback
        adapter.q(live)
        // The title appears on the first showLives call and stays visible even for an empty list.
        liveRecommendTitleLayout.visibility = View.VISIBLE
    }

    fun setVisible(isShow: Boolean) {
        if (isShow) {
            liveInfoRoot.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the root's space in layout.
            liveInfoRoot.visibility = View.INVISIBLE
        }
    }


}
