package app.almelin.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean

/**
 * The holder of a family task group's card: the page it reports to and the group's title
 * (tv_title of the card's layout).
 */
open class RoomGatherViewModel(val page: String, itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindTitle(task: FamilyTaskBean) {
        itemView.findViewById<TextView>(R.id.tv_title)?.text = task.title
    }
}
