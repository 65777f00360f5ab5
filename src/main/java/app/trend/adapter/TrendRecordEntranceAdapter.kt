/*
 * Shows an entry row with the current user's avatar and a text prompt. Tapping the text logs a
 * "create_new" event carrying the model's content and launches MixRecordActivity. At bind time the
 * model is stored as a tag on the row, its container and its title, but only the title has a click
 * listener.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import com.lorrenia.quasato.trend.bean.TrendRecordEntranceViewModel
import adapter.ViewHolderDelegate
import app.util.collections.ParamMap
import image.ImageLoader
import session.UserManager
import tracker.TrendLogger

class TrendRecordEntranceAdapter : ViewHolderDelegate<TrendRecordEntranceAdapter.TrendRecordEntranceViewHolder, TrendRecordEntranceViewModel>() {

    private fun onRecordEntranceClick(target: View) {
        // The model is read back from the clicked view's tag. With no model, nothing is logged and
        // nothing is launched.
        getRecordEntranceModel(target, R.id.key_model)?.let {
            val params =  ParamMap<String, Any?>().apply {
                put("description", it.content)
            }
            TrendLogger.logEvent("create_new", params)

            // The mode argument "1" and the extras map are passed through exactly as written.
            MixRecordActivity.launch(target.context, "1", null,
                mapOf("hide_mode_switcher" to "false"))
        }
    }

    override fun createViewHolder(parent: ViewGroup): TrendRecordEntranceViewHolder {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_explore_record_entrance, parent, false)
                .let { TrendRecordEntranceViewHolder(it) }
        holder.apply {
            title.setOnClickListener {
                onRecordEntranceClick(it)
            }
        }
        return holder
    }

    override fun onBindViewHolder2(item: TrendRecordEntranceViewHolder, model: TrendRecordEntranceViewModel) {
        item.itemView.setTag(R.id.key_model, model)
        item.container.setTag(R.id.key_model, model)
        item.title.setTag(R.id.key_model, model)
        item.title.text = model.content
        // currentUser may return null. In that case a null avatar is handed to the image loader.
        val user = UserManager.currentUser()
        ImageLoader.with(item.headView)
                .load(user?.avatar)
                .transform(k_2())
                .placeholder(R.drawable.singer_place_holder)
                .error(R.drawable.singer_place_holder)
                .into(item.headView)
    }

    private fun getRecordEntranceModel(target: View, keyModel: Int): TrendRecordEntranceViewModel? {
        // A missing tag gives null, but a tag of another type makes this nullable cast throw
        // ClassCastException.
        return target.getTag(keyModel) as TrendRecordEntranceViewModel?
    }

    class TrendRecordEntranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.text)
        val headView: ImageView by bindView(R.id.iv_header)
        val container: View by bindView(R.id.container)
    }

}
