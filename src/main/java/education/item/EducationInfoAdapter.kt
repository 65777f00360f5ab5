/*
 * Binds profile education entries to list rows. createViewHolder inflates the row layout, and
 * onBindViewHolder fills the name, period and optional position texts and wires a click on the row
 * layout. The click lambda reads itemClickListener only when the click fires, so a listener set
 * after binding is still used, and with no listener set, clicks do nothing.
 */
package education.item

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import profileitem.ProfileInfoItem as EducationModel

class EducationInfoAdapter : ViewHolderDelegate<EducationInfoAdapter.EducationInfoViewHolder, EducationModel>() {
    private var itemClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(holder: EducationInfoViewHolder)
    }

    override fun onBindViewHolder(holder: EducationInfoViewHolder, model: EducationModel) {
        holder.universityName.text = model.universityName
        holder.duringTime.text = model.duringTime
        // Rows are reused, so both branches set visibility; a null or empty position hides the
        // view instead of leaving a blank line or stale text from another row.
        if (model.position.isNullOrEmpty()) {
            holder.position.visibility = View.GONE
        } else {
            holder.position.visibility = View.VISIBLE
            holder.position.text = model.position
        }
        // Replaces any click listener left from an earlier binding of this reused holder, so
        // clicks always report the current holder.
        holder.layout.setOnClickListener { view -> dispatchItemClick(holder, view) }
    }

    /**
     * Only the holder is passed on; the clicked view is not forwarded.
     */
    private fun dispatchItemClick(holder: EducationInfoViewHolder, view: View) {
        itemClickListener?.let {
            it.onItemClick(holder)
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): EducationInfoViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return EducationInfoViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_profile_education_info, viewGroup, false))
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Holds the row's views, bound by id from the inflated layout.
     */
    class EducationInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val universityName: AppCompatTextView by bindView(R.id.name)
        val duringTime: AppCompatTextView by bindView(R.id.during_time)
        val position: AppCompatTextView by bindView(R.id.position)
        val layout: RelativeLayout by bindView(R.id.item_layout)
    }
}
