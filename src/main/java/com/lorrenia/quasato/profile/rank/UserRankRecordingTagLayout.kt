/*
 * Collapsible group of rank-key tags. A TagGroup filled through RecordingRankTagBinder sits above
 * an arrow that appears only when the tags overflow the row limit or the group is expanded.
 * Tapping the layout switches between the limit set by setMaxRow and unlimited rows, rotates the
 * arrow and reports the new state through ExpandListener. Tag selections from the binder reach
 * RankClickListener as rank keys.
 */
package com.lorrenia.quasato.profile.rank

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.flow.TagGroup

class UserRankRecordingTagLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val mTagContainer: TagGroup by bindView(R.id.container)
    val mIvArrow: ImageView by bindView(R.id.iv_arrow)
    private var expanded: Boolean = false

    /**
     * Row limit restored on collapse; it stays unlimited until setMaxRow is called.
     */
    private var maxRow: Int = Integer.MAX_VALUE
    // 展开回调接口
    private var expandListener: ExpandListener? = null
    // 点击回调接口
    private var clickListener: RankClickListener? = null

    private val mAdapter: RecordingRankTagBinder by lazy {
        RecordingRankTagBinder()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_user_rank_recording_tag, this, true)
        orientation = VERTICAL
        // Uses a different TagGroup gravity value when the layout runs right to left.
        if (ResourceUtils.isRtl()) {
            mTagContainer.setGravity(2)
        } else {
            mTagContainer.setGravity(1)
        }
        mTagContainer.setAdapter(mAdapter)
        setOnClickListener {
            onHeaderClick(it)
        }
        // Forwards tag selections, which go nowhere until setClickListener is called.
        mAdapter.setListener(object : RankKeyListener {
            override fun onRankKeySelected(rankKey: String) {
                clickListener?.onRankClick(rankKey)
            }
        })
    }

    private fun onHeaderClick(view: View) {
        // 根据隐藏的箭头是否存在判断，是否有子view显示不全需要展开
        if (mIvArrow.visibility == View.VISIBLE) {
            setExpanded(!expanded)
            // A new layout pass makes onMeasure check overflow again under the new row limit.
            mTagContainer.requestLayout()
        }
    }

    fun bindModels(models: List<Any>) {
        mAdapter.setData(models)
    }

    /**
     * Notifies the listener even when the state has not changed.
     */
    fun setExpanded(isExpanded: Boolean) {
        expanded = isExpanded
        // 执行动画 & 更改maxRow
        if (expanded) {
            mTagContainer.setMaxRow(Integer.MAX_VALUE)
            mIvArrow.animate()
                    .rotation(-90f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(300)
                    .start()
        } else {
            mTagContainer.setMaxRow(maxRow)
            mIvArrow.animate()
                    .rotation(90f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(300)
                    .start()
        }
        expandListener?.onExpandChanged(expanded)
    }

    /**
     * Applies the limit at once, even while the group is expanded.
     */
    fun setMaxRow(row: Int) {
        maxRow = row
        mTagContainer.setMaxRow(row)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(mTagContainer, widthMeasureSpec, heightMeasureSpec)
        if (mTagContainer.hasOverflow()) {
            mIvArrow.visibility = View.VISIBLE
        } else {
            // An expanded group no longer overflows, so the arrow is kept visible to let the user
            // collapse it.
            if (expanded) {
                mIvArrow.visibility = View.VISIBLE
            } else {
                mIvArrow.visibility = View.GONE
            }
        }
        // The tags are measured before the full pass, so the arrow's visibility is settled by the
        // time the layout measures itself.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setClickListener(clickListener: RankClickListener?) {
        this.clickListener = clickListener
    }

    fun setExpandListener(expandListener: ExpandListener?) {
        this.expandListener = expandListener
    }

    interface RankClickListener {
        fun onRankClick(rankKey: String)
    }

    interface ExpandListener {
        fun onExpandChanged(expanded: Boolean)
    }
}
