/*
 * Builds a transparent, focusable popup that shows practice shortcuts in a horizontal
 * RecyclerView. The init block inflates the layout, then setupWindow sizes the window and attaches
 * the adapter with ShortcutItemBinder registered. setShortcuts maps beans into binder items for
 * that adapter. toggleShowing either anchors the popup below a view or dismisses it.
 */
package com.lorrenia.practicelib.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.b_2
import com.lorrenia.practicelib.R
import com.lorrenia.practicelib.bean.PracticeHomeShortcutInfo
import com.lorrenia.practicelib.home.ShortcutItemBinder
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import listener.OnItemClickListener
import popup.BasePopupWindow

class ShortcutPopupWindow(private val context: Context, private val onClickListener: OnItemClickListener) : BasePopupWindow(context) {

    private var recyclerView : RecyclerView? = null

    /**
     * This is declared above the init block, so it already exists when setupWindow uses it. Moving
     * it below init would leave it null at that point.
     */
    private val adapter = b_2()


    init {
        val view = View.inflate(context, R.layout.popup_practice_shortcut, null)
        // contentView must be set before setupWindow runs, because the window and RecyclerView
        // setup rely on the inflated view.
        contentView = view
        recyclerView = view.findViewById(R.id.recycler_view)
        setupWindow()
    }

    private fun setupWindow() {
        isFocusable= true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0x00000000)) //背景透明

        // The fixed 320dp by 121dp size does not change with the number of shortcuts; the
        // RecyclerView scrolls horizontally if they overflow.
        width = DensityUtils.dp2px(320f)
        height = DensityUtils.dp2px(121f)
         val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager

        adapter.addComponent(ShortcutItemBinder(onClickListener))

        recyclerView?.adapter = adapter

    }

    fun setShortcuts(list: List<PracticeHomeShortcutInfo>?)
    {
        // A null list passes null straight to submitItems. The items are mapped to Any to match
        // the adapter's item type, and each item keeps the original bean as its last field.
        adapter.submitItems(list?.map<PracticeHomeShortcutInfo, Any> {
            ShortcutItemBinder.ShortcutItem(
                it.key,it.name,it.icon,it
            )
        })
    }

    private val layoutParams by  lazy {
        recyclerView?.layoutParams as RelativeLayout.LayoutParams
    }
    fun toggleShowing(view: View)
    {
        if(!isShowing)
        {
            // 右对齐显示，RTL 布局下水平偏移取反
            showAsDropDown(view,if(ResourceUtils.isRtl()) -ResourceUtils.dp2px(15) else  ResourceUtils.dp2px(15), ResourceUtils.dp2px(4),Gravity.END)
            // Returning here means dismiss runs only when the popup was already showing, so
            // repeated calls alternate between show and hide.
            return
        }
        dismiss()
    }
}
