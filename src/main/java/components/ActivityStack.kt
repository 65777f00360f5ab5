package components

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.quavarex.lego.LegoComponent

/** The footer of an inbox list: "loading more" while another page loads, else "no more". */
class ActivityStack : LegoComponent<ActivityStack.Holder, ActivityStack.State>() {

    /** [loading] while another page is on its way. */
    class State(val loading: Boolean = false)

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getViewHolder(parent: ViewGroup): Holder {
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        return Holder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun onBindData(holder: Holder, model: State) {
        holder.text.setText(if (model.loading) R.string.inbox_footer_loading else R.string.inbox_footer_no_more)
    }
}
