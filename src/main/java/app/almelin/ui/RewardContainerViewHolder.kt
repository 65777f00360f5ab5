/*
 * Inflates the family task card into the parent without attaching it, passes it with the page to
 * RoomGatherViewModel, and exposes the card's nested RecyclerView.
 */
package app.almelin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.findView
import com.lorrenia.quasato.familylib.R

open class RewardContainerViewHolder(page: String, parentView: ViewGroup) :
    RoomGatherViewModel(
        page,
        LayoutInflater.from(parentView.context).inflate(R.layout.family_task_list_card, parentView, false)
    ) {

    val llRewardContainer by findView<RecyclerView>(R.id.H3)

}
