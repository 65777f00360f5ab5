/*
 * Header row for the family square, with a level selector and a see-all rankings link. setData
 * stores the level list and shows the name of its first selected entry. Clicking the selector
 * opens a FamilySquareLevelDropMenu anchored to the t1 view, passing that list and the current
 * listener. The listener is handed over when the menu opens, so it should be set before the user
 * taps.
 */
package com.lorrenia.quasato.familylib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilySquareTabLevelBean
import popup.FamilySquareLevelDropMenu
import router.DeepLinkRouter

class FamilySquareLevelSelectView : LinearLayout {


    private val familyLevelSelectAnchor: View by bindView(R.id.t1)
    private val familyLevelSelect: LinearLayout by bindView(R.id.s1)
    private val familyLevel: TextView by bindView(R.id.r1)
    private val seeAllRankings: View by bindView(R.id.D5)

    private var levelList: List<FamilySquareTabLevelBean>? = null

    private var listener: OnLevelSelectListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    fun initView() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.y1, this, true)
        familyLevelSelect.setOnDebouncedClick {
            // Taps before setData, or after it was given null, do nothing.
            if (levelList == null) return@setOnDebouncedClick
            FamilySquareLevelDropMenu(familyLevelSelectAnchor.context, listener, levelList!!).showAsDropDown(
                familyLevelSelectAnchor
            )
        }
        seeAllRankings.setOnDebouncedClick {
            openRankings(seeAllRankings.context)
        }
    }

    fun setData(levelList: List<FamilySquareTabLevelBean>?) {
        this.levelList = levelList
        // Shows an empty label when the list is null or has no selected entry.
        familyLevel.text = levelList?.firstOrNull {
            it.isSelected
        }?.name ?: ""
    }

    interface OnLevelSelectListener {
        fun onLevelSelected(levelBean: FamilySquareTabLevelBean)
    }

    fun setFamilySquareLevelSelectListener(listener: OnLevelSelectListener) {
        this.listener = listener
    }

    private fun openRankings(context: Context) {
        DeepLinkRouter.open(context, "sm://rankings?secondary=daily&primary=family_exp_rank")
    }

}
