package viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familylib.R

/**
 * The check-in row of the family task page: the days signed, the week's day cards (added by the
 * component), the VIP tip, the calendar reminder button, the fold button and the popup's close.
 */
class FamilyTaskCheckInViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_task_check_in_card, parent, false)) {

    fun signDays(): TextView = itemView.findViewById(R.id.family_check_in_days)
    fun expandButton(): ImageView = itemView.findViewById(R.id.family_check_in_expand)
    fun taskContainer(): LinearLayout = itemView.findViewById(R.id.family_check_in_container)
    fun vipTips(): TextView = itemView.findViewById(R.id.family_check_in_vip_tips)
    fun calendarButton(): View = itemView.findViewById(R.id.family_check_in_calendar)
    fun calendarIcon(): ImageView = itemView.findViewById(R.id.family_check_in_calendar_icon)
    fun calendarTitle(): TextView = itemView.findViewById(R.id.family_check_in_calendar_title)
    fun expandPopup(): View = itemView.findViewById(R.id.family_check_in_popup_close)
}
