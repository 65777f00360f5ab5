/*
 * Binds topic list rows. A list page fills each Model and calls updateMembers to turn member users
 * into avatar URLs. onBindViewHolder then writes the model into a holder whose views are found
 * once, when the row is inflated. The showStats flag, fixed for the whole delegate, decides what
 * the info line and the avatar stack show, and each bind replaces the row's click handler so a tap
 * reports the model bound now.
 */
package component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.shared.view.StackAvatarView
import com.lorrenia.quasato.user.model.UserModel
import com.melodi.android.melodi.R

/**
 * A topic's row in the topic lists: its cover, name (with the official mark), and either its post
 * and view counts and members' avatars ([showStats], the tabbed topic page) or its description
 * (the popular topics page). A tap goes to the [Listener].
 */
class TrendTopicComponent(private val showStats: Boolean, private val listener: Listener) :
    ViewHolderDelegate<TrendTopicComponent.ViewHolder, TrendTopicComponent.Model>() {

    interface Listener {
        fun onModelClicked(model: Model)
    }

    /** One topic of a list page. */
    class Model {
        var topicId: String? = null
        var name: String? = null
        var postNum: Long = 0
        /**
         * Nullable, unlike postNum; a null count shows as 0 in the stats line.
         */
        var viewNum: Long? = null
        var coverUrl: String? = null
        var actionUrl: String? = null
        var description: String? = null
        /**
         * Only true shows the official mark; null and false both hide it.
         */
        var isOfficial: Boolean? = null
        var memberAvatars: List<String> = emptyList()
            private set

        fun updateMembers(members: List<UserModel>?) {
            // A null list gives no avatars, and members without an avatar are dropped, so three
            // members with one null avatar give two URLs.
            memberAvatars = members.orEmpty().mapNotNull { it.avatar }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCover: ImageView = view.findViewById(R.id.iv_topic_cover)
        val tvName: TextView = view.findViewById(R.id.tv_topic_name)
        val ivOfficial: ImageView = view.findViewById(R.id.iv_topic_official)
        val tvInfo: TextView = view.findViewById(R.id.tv_topic_info)
        val members: StackAvatarView = view.findViewById(R.id.topic_members)
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trend_topic_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, model: Model) {
        Glide.with(holder.ivCover).load(model.coverUrl).centerCrop().into(holder.ivCover)
        holder.tvName.text = model.name
        holder.ivOfficial.visibility = if (model.isOfficial == true) View.VISIBLE else View.GONE
        // With stats, both counts go through formatCount into the trend_topic_stats text; without
        // stats the description is shown, which may be null.
        holder.tvInfo.text = if (showStats) {
            holder.itemView.context.getString(
                R.string.trend_topic_stats,
                NumberFormatUtils.formatCount(model.postNum),
                NumberFormatUtils.formatCount(model.viewNum ?: 0L)
            )
        } else {
            model.description
        }
        // The stack is hidden when stats are off or no avatars exist, but setAvatar below still
        // gets the model's list on every bind.
        holder.members.visibility = if (showStats && model.memberAvatars.isNotEmpty()) View.VISIBLE else View.GONE
        holder.members.setAvatar(model.memberAvatars)
        holder.itemView.setOnClickListener { listener.onModelClicked(model) }
    }
}
