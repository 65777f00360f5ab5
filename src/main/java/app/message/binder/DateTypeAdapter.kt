/*
 * Renders a date-type header row in the message list. createViewHolder inflates the following-list
 * date layout for a new holder, and bindHolder copies the model's type name into the holder's
 * single text view.
 */
package app.message.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.message.action.MessageListAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindHolderView
import com.lorrenia.quasato.message.model.follow.DateTypeModel

class DateTypeAdapter(private var listener: MessageListAdapter.Listener?) : ViewHolderDelegate<DateTypeAdapter.DateTypeViewHolder, DateTypeModel>() {
    override fun createViewHolder(parent: ViewGroup): DateTypeViewHolder {
        return DateTypeViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_date_type_following, parent, false)
        )
    }

    override fun bindHolder(holder: DateTypeViewHolder, item: DateTypeModel) {
        holder.tvName.text = item.typeName
    }

    class DateTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Resolved from the inflated item view by the tv_name id.
         */
        val tvName: TextView by bindHolderView(R.id.tv_name)
    }
}
