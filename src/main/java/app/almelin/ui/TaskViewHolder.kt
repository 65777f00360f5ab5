package app.almelin.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.core.toolkit.ext.findView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.component.ExchangeInteraction

/**
 * The card of a family task group shown as pages of task rows (FamilyTaskGroupComponent): the
 * pages in viewList, their pager and its container, and the mask over the card for a visitor.
 */
class TaskViewHolder(page: String, parent: ViewGroup) :
    RoomGatherViewModel(page, LayoutInflater.from(parent.context).inflate(R.layout.family_task_pager_card, parent, false)) {

    val viewList = ArrayList<View>()
    val joinFamilyMask by findView<View>(R.id.family_task_mask)
    val pagerContainer by findView<View>(R.id.family_task_pager_container)
    val viewPager by findView<ViewPager>(R.id.family_task_pager)

    fun initPager() {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = viewList.size
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
            override fun getItemPosition(obj: Any): Int = POSITION_NONE
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                viewList[position].also { (it.parent as? ViewGroup)?.removeView(it); container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }

    fun createPage(): View = LinearLayout(itemView.context).apply { orientation = LinearLayout.VERTICAL }

    /** Puts the task in row [row] of [page], reusing the row a former bind left there. */
    fun addTaskView(
        row: Int, page: ViewGroup, task: FamilyTaskListBean, type: String?,
        onClick: (FamilyTaskListBean) -> Unit, interaction: ExchangeInteraction, layoutId: Int
    ) {
        val rowView = page.getChildAt(row)
            ?: LayoutInflater.from(page.context).inflate(layoutId, page, false).also { page.addView(it) }
        rowView.findViewById<TextView>(R.id.tv_title)?.text = task.value
        rowView.findViewById<TextView>(R.id.btn_go)?.apply {
            text = task.statusDes
            setOnClickListener { onClick(task) }
        }
    }
}
