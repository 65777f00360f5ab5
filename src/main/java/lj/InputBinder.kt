package lj

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.feed.KeyboardInteraction
import com.quavarex.lego.LegoComponent

/** The family invite page's first row: the invite's info text. [interaction] hears the row's input events. */
class InputBinder(private val interaction: KeyboardInteraction?) : LegoComponent<InputBinder.ViewHolder, InputBinder.InfoModel>() {

    /** The row's model: the text it shows. */
    class InfoModel {
        var info: String? = null
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(TextView(parent.context))

    override fun onBindData(holder: ViewHolder, model: InfoModel) {
        holder.text.text = model.info
    }
}
