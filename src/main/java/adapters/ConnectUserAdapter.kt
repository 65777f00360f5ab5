/*
 * Lists users by stage name and forwards a tap on a row to the select listener. Each row is
 * inflated from a layout whose root is cast to TextView.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.user.model.UserModel

/** The users asking to connect in a live room (ConnectUserListDialog): each row's name; a tapped row picks its user. */
class ConnectUserAdapter(private val context: Context) : RecyclerView.Adapter<ConnectUserAdapter.Holder>() {

    fun interface SelectListener {
        fun onSelected(model: UserModel)
    }

    private var users: List<UserModel> = emptyList()
    private var selectListener: SelectListener? = null

    /**
     * Only replaces the list and does not notify, so the caller must call a notify method for the
     * rows to change. Null becomes an empty list.
     */
    fun setDatas(users: List<UserModel>?) {
        this.users = users.orEmpty()
    }

    fun setSelectListener(listener: SelectListener?) {
        selectListener = listener
    }

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.live_connect_user_item, parent, false) as TextView)

    override fun getItemCount() = users.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = users[position]
        holder.name.text = user.stageName
        // The listener is read at tap time, so one set later still applies. Each bind replaces the
        // previous click listener, tying the row to its current user.
        holder.name.setOnClickListener { selectListener?.onSelected(user) }
    }
}
