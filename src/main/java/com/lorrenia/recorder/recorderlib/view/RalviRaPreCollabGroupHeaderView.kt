/*
 * Shows a header with a two-option radio group and a row of equal-width text tabs, one tab for
 * each of the player group values 1, 2, 4 and 8 found in the input list. setData fills
 * partItemBeans, rebuildTabs turns that list into TextViews styled by isSelected, and a tab click
 * moves the single selection and rebuilds the whole row. Changing the radio selection shows or
 * hides the tab row and reports part 1 or 2 to the listener. The listener has to be set before
 * setData, or the first rebuild's onInitialPartSelected callback and the later radio callbacks go
 * nowhere.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.SongRecordPreCollabGroupHeaderBinding

class RalviRaPreCollabGroupHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object

    private val binding: SongRecordPreCollabGroupHeaderBinding =
        SongRecordPreCollabGroupHeaderBinding.bind(
            View.inflate(context, R.layout.b2, this)
        )

    private val partItemBeans: MutableList<FamilyMomentPresenter> =
        mutableListOf()

    private var groupHeaderListener: GroupHeaderListener? = null

    init {
        // Styling is posted because a TextView reports lineCount as 0 until its text has been laid
        // out, so the one-line or multi-line choice below needs layout to have happened.
        binding.radioGroup.postIfAttached { styleRadioButtons() }
        // The callback receives the id of the newly checked button, and ids other than these two
        // are ignored.
        binding.radioGroup.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.g6 -> {
                    binding.layoutPart.setVisible()
                    groupHeaderListener?.onPartChanged(1)
                }
                R.id.h6 -> {
                    binding.layoutPart.setInvisible()
                    groupHeaderListener?.onPartChanged(2)
                }
            }
        }
    }

    private fun styleRadioButtons() {
        styleRadioButton(binding.radioFirst, R.drawable.i0)
        styleRadioButton(binding.radioSecond, R.drawable.i0)
    }

    @Suppress("DEPRECATION")
    private fun styleRadioButton(radioButton: RadioButton?, resId: Int) {
        radioButton?.let {
            // Wrapped text keeps the icon as the button drawable pinned to the top, so it lines up
            // with the first line instead of the centre of the block.
            if (it.lineCount > 1) {
                it.setCompoundDrawables(null, null, null, null)
                it.setButtonDrawable(resId)
                it.gravity = Gravity.TOP
            } else {
                it.setButtonDrawable(null)
                val drawable = ResourceUtils.getDrawable(resId)
                // setCompoundDrawables does not size the drawable itself, so without explicit
                // bounds the icon would have zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                // Single-line text: icon goes on the leading side, which is the right side in RTL layouts
                if (ResourceUtils.isRtl()) {
                    it.setCompoundDrawables(null, null, drawable, null)
                } else {
                    it.setCompoundDrawables(drawable, null, null, null)
                }
                it.gravity = Gravity.CENTER
            }
        }
    }

    /**
     * Returns the same list that backs the tabs, not a copy, so isSelected changes made through it
     * show up on the next rebuildTabs.
     */
    fun getPartItemBeanList():List<FamilyMomentPresenter>{
        return partItemBeans
    }

    fun getSelectPlayerGroup(): Int {
        // Gives 0 when the list is empty or no item is selected.
        return partItemBeans.firstOrNull { it.isSelected }?.playerGroup ?: 0
    }

    /**
     * Throws away every tab view and builds new ones, and it fires onInitialPartSelected for the
     * selected item on every rebuild, including the one after each tab click.
     */
    fun rebuildTabs() {
        binding.layoutPart.removeAllViews()
        partItemBeans.forEachIndexed { index, partItemBean ->
            val textView = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 16f
                text = partItemBean.title
                if (partItemBean.isSelected) {
                    applySelectedStyle(partItemBean, this)
                    groupHeaderListener?.onInitialPartSelected(partItemBean)
                } else {
                    applyUnselectedStyle(partItemBean, this)
                }
            }
            // Width 0 with weight 1 splits the row evenly, and every tab after the first gets a
            // 16dp start margin, so three tabs share the width left after two 16dp gaps.
            val layoutParams = LayoutParams(
                0,
                24.dpToPx()
            ).apply {
                weight = 1f
                marginStart = if (index == 0) 0 else 16.dpToPx()
            }
            textView.layoutParams = layoutParams
            binding.layoutPart.addView(textView)
            textView.setOnClickListener {
                // Selection is matched by playerGroup, so only the clicked group stays selected,
                // and any other items with the same playerGroup are selected too.
                partItemBeans.forEach {
                    it.isSelected = it.playerGroup == partItemBean.playerGroup
                }
                rebuildTabs()
            }
        }
    }


    private fun applySelectedStyle(partItemBean: FamilyMomentPresenter, textView: TextView) {
        // The drawables d and e must inflate to GradientDrawable for the casts to work. Selected
        // tabs are filled with the item colour and use the shared M1 text colour.
        textView.setBackgroundResource(R.drawable.d)
        (textView.background as GradientDrawable).setColor(partItemBean.color)
        textView.setTextColor(ContextCompat.getColor(context, SharedR.color.M1))
    }

    private fun applyUnselectedStyle(partItemBean: FamilyMomentPresenter, textView: TextView) {
        // Unselected tabs get a 1dp outline and text in the item colour instead of a fill.
        textView.setBackgroundResource(R.drawable.e)
        (textView.background as GradientDrawable).setStroke(1.dpToPx(), partItemBean.color)
        textView.setTextColor(partItemBean.color)
    }

    fun postDefaultSelection() {
        // Checking the button fires the radio group's change listener, which updates the tab row's
        // visibility and reports a part change.
        binding.layoutPart.postIfAttached {
            binding.radioSecond.isChecked = true
        }
    }

    /**
     * Tabs are added in the fixed order 1, 2, 4, 8 whatever the input order, with title arguments
     * 1 to 4, and only group 1 starts selected. For [8, 2] the tabs are group 2 (argument 2) and
     * group 8 (argument 4), both unselected. A null list or no matching values adds nothing. Items
     * are appended to the existing list.
     */
    fun setData(playerGroupList: List<Int>?) {
        if (playerGroupList?.contains(1) == true) {
            partItemBeans.add(
                FamilyMomentPresenter(
                    1,
                    ResourceUtils.getString(SharedR.string.K20, 1),
                    isSelected = true,
                    color = ContextCompat.getColor(context, SharedR.color.A1)
                )
            )
        }
        if (playerGroupList?.contains(2) == true) {
            partItemBeans.add(
                FamilyMomentPresenter(
                    2,
                    ResourceUtils.getString(SharedR.string.K20, 2),
                    isSelected = false,
                    color = ContextCompat.getColor(context, SharedR.color.F)
                )
            )
        }
        if (playerGroupList?.contains(4) == true) {
            partItemBeans.add(
                FamilyMomentPresenter(
                    4,
                    ResourceUtils.getString(SharedR.string.K20, 3),
                    isSelected = false,
                    color = ContextCompat.getColor(context, SharedR.color.o0)
                )
            )
        }
        if (playerGroupList?.contains(8) == true) {
            partItemBeans.add(
                FamilyMomentPresenter(
                    8,
                    ResourceUtils.getString(SharedR.string.K20, 4),
                    isSelected = false,
                    color = ContextCompat.getColor(context, SharedR.color.u)
                )
            )
        }
        rebuildTabs()
        postDefaultSelection()
    }

    fun setOnClickGroupHeaderListener(listener: GroupHeaderListener) {
        groupHeaderListener = listener
    }
}
