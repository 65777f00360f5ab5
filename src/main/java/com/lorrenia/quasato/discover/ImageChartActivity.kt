/*
 * Shows an image chart in a six-span grid where the first and last items fill a whole row and
 * every other item takes a third of a row. onCreate sets the layout, and setContentView then calls
 * onContentChanged, which builds the adapter, span lookup and spacing decoration and asks the
 * presenter to load data. ImageChartComponent is the only component registered with the adapter,
 * with an ImageChartListener attached.
 */
package com.lorrenia.quasato.discover

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.discover.binder.WorkChartDetailBinder
import com.lorrenia.quasato.discover.component.ImageChartComponent
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.view.R as SharedViewR
import e90.RecordClickListener
import tb0.BaseImageChartPresenter
import wb0.ImageChartPresenter

class ImageChartActivity : MVPActivity<BaseImageChartPresenter, Any>(), RecordClickListener, WorkChartDetailBinder.ChartListener {

    override fun createPresenter(): BaseImageChartPresenter = ImageChartPresenter()

    private val mTxtTitle: TextView by bindView(R.id.XO)
    private val mImbBackward: ImageButton by bindView(R.id.Wb)
    private val mImbRule: ImageButton by bindView(R.id.gc)
    private val mBtnPeriod: Button by bindView(R.id.a2)
    private val mLytError: View by bindView(R.id.uq)
    private val mLytLoading: View by bindView(R.id.Qq)
    private val mLytRefresh: View by bindView(SharedViewR.id.R0)
    private val mRccList: TypeRecyclerView by bindView(R.id.Iu)


    /**
     * Six spans so full-width items use all 6 and the other items use 6 / 3 = 2, giving three per
     * row.
     */
    private val columnCount = 6
    /**
     * Pixel value used by the item decoration, since RecyclerView offsets are in pixels.
     */
    private val itemSpacing = 3

    private fun setupRecyclerView(view: TypeRecyclerView) {
        mRccList.setPullRefreshEnabled(true)
        mRccList.setLoadingMoreEnabled(true)
        mRccList.setLoadMoreBesideNum(8)

        val adapter = LegoAdapter()
        val component = ImageChartComponent()
        component.setListener(ImageChartListener())
        adapter.register(component)
        view.adapter = adapter

        val spacing = itemSpacing

        val lookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With 11 items, positions 0 and 10 span 6 and positions 1 to 9 span 2 each,
                // filling three rows of three.
                return if (position == 0 || position == adapter.itemCount - 1) {
                    columnCount
                } else {
                    //三个元素共用同一行
                    columnCount / 3
                }
            }
        }
        val layoutManager = GridLayoutManager(this, columnCount)
        layoutManager.spanSizeLookup = lookup
        view.layoutManager = layoutManager

        view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // With spacing 3, integer division gives spacing / 2 = 1, spacing * 2 / 3 = 2 and
                // spacing / 3 = 1. For positions after 1, remainder 1 gets right 2, remainder 0
                // gets left 2 and remainder 2 gets 1 on each side, so each of those columns loses
                // 2 pixels in total. Position 4 is in the left column with right 2, and position 3
                // is in the right column with left 2.
                val position = parent.getChildLayoutPosition(view)
                if (position == 0 || position == adapter.itemCount - 1) {
                    outRect.set(0, 0, 0, 0)
                } else if (position == 1) {
                    outRect.set(0, 0, 0, spacing / 2)
                } else {
                    outRect.set(0, spacing / 2, 0, spacing / 2)
                    when (position % 3) {
                        1 -> {
                            //左
                            outRect.right = spacing * 2 / 3
                        }
                        0 -> {
                            //右
                            outRect.left = spacing * 2 / 3
                        }
                        else -> {
                            //中
                            outRect.left = spacing / 3
                            outRect.right = spacing / 3
                        }
                    }
                }
            }
        })
    }


    /**
     * Does nothing, so record clicks reported through RecordClickListener have no effect in this
     * screen.
     */
    override fun OnClick(item: Recordings?, position: Int) {
    }

    /**
     * setContentView calls this, so the bindView lookups find views that already exist; calling
     * setContentView a second time would add another decoration and start another load.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        setupRecyclerView(mRccList)
        presenter().loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.D1)
    }


}
