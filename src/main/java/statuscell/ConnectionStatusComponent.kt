package statuscell

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.quavarex.lego.LegoComponent

/** The row at the top of a chat that tells the IM connection's state: connected, or connecting. */
class ConnectionStatusComponent : LegoComponent<ConnectionStatusComponent.ViewHolder, ConnectionStatusComponent.StatusModel>() {

    /** [status] 1 is connected; any other value is still connecting. */
    class StatusModel {
        var status: Int = 0
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val pad = ResourceUtils.dpToPx(6)
        val text = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ViewHolder(text)
    }

    override fun onBindData(holder: ViewHolder, model: StatusModel) {
        holder.text.setText(if (model.status == 1) R.string.chat_connected else R.string.chat_connecting)
    }
}
