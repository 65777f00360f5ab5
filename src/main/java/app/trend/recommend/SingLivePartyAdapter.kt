/*
 * Binds the sing-page live and party room cards, with the same avatar, caption and badge styling
 * by type and labelType as the adapter above. Data comes from setItems and is read by position
 * when binding. The bound item is stored as a tag on the avatar so the click listener made per
 * holder can reach it. Each bind reports a show event both to the optional interaction and to
 * AnalyticsTracker under "library". An avatar click opens the item's url as given and logs a click
 * event with the room id.
 */
package app.trend.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import listener.OnItemClickListener
import app.trend.adapter.TrendLiveRecommendAdapter
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.findViewBinding
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.trend.bean.LivePartyItem
import app.deeplink.DeeplinkRouter
import app.analytics.AnalyticsTracker
import app.image.ImageLoader

/**
 * Both arguments default to null, so the adapter can be built with no callbacks; the interaction
 * is then skipped when logging shows.
 */
class SingLivePartyAdapter(
    private val listener: OnItemClickListener? = null,
    private val interaction: TrendLiveRecommendAdapter.LiveInteraction? = null
) : RecyclerView.Adapter<SingLivePartyAdapter.SingLivePartyViewHolder>() {

    companion object

    private var items: List<LivePartyItem>? = null

    /**
     * Only replaces the reference; the caller is responsible for notifying the RecyclerView.
     */
    fun setItems(items: List<LivePartyItem>?) {
        this.items = items
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: SingLivePartyViewHolder, position: Int) {
        // Because holders are recycled, marginEnd is cleared first; then the first card gets 6dp
        // of start margin and the last card gets 6dp of end margin.
        if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginEnd = 0
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginEnd = 0
            if (holder.adapterPosition == 0) {
                (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginStart =
                    ResourceUtils.dp(6)
            }
            if (holder.adapterPosition == itemCount - 1) {
                (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginEnd =
                    ResourceUtils.dp(6)
            }
        }
        // Calls the imported toolkit getOrNull extension directly on the nullable list.
        val item = items.getOrNull(position)
        // Keeps the avatar's tag in step with the bound item for the click handler.
        holder.avatarImg.setTag(R.id.key_model, item)
        // Type 1 is styled as live and type 0 as party; a null type is replaced by "", which
        // matches neither branch, so the card is set to GONE.
        when (item?.type ?: "") {
            1 -> {
                holder.itemView.visibility = View.VISIBLE
                loadAvatar(holder, item?.profileImage)
                holder.avatarImg.setBackgroundResource(R.drawable.bg_feature_oval_gradient_live)
                holder.typeName.setText(R.string.main_page_entertainment_live_lower_case)
                holder.typeName.setBackgroundResource(R.drawable.bg_ktv_live_recommend_title_live)
            }
            0 -> {
                holder.itemView.visibility = View.VISIBLE
                loadAvatar(holder, item?.profileImage)
                holder.avatarImg.setBackgroundResource(R.drawable.bg_feature_oval_gradient_ktv)
                holder.typeName.setText(R.string.tab_name_party)
                holder.typeName.setBackgroundResource(R.drawable.bg_ktv_live_recommend_title_ktv)
            }
            else -> {
                holder.itemView.visibility = View.GONE
            }
        }
        // Runs for hidden cards too, with whatever type and roomId the item has, or nulls when
        // there is no item.
        interaction?.logItemShow(item?.type, item?.roomId, position)
        bindLabel(holder, item)
        // log埋点
        var logStr = ""
        // Maps type 1 to recommend_live and type 0 to recommend_ktv; any other or null type leaves
        // the name empty, and the show event below is still sent.
        when (item?.type ?: "") {
            1 -> {
                logStr = "recommend_live"
            }
            0 -> {
                logStr = "recommend_ktv"
            }
        }
        // Reports the card shown on the "library" page, with room_id as the only parameter, which
        // may be null.
        AnalyticsTracker.get().logShow(
            "library",
            logStr,
            null,
            ParamMap<String, Any?>().apply {
                put("room_id",item?.roomId)
            }
        )
    }

    private fun loadAvatar(holder: SingLivePartyViewHolder, url: String?) {
        holder.avatarImg.run {
            ImageLoader.with(this)
                .load(url)
                .placeholder(R.drawable.user_avatar_default)
                .centerCrop()
                .circleCrop()
                .into(this)
        }
    }

    private fun bindLabel(holder: SingLivePartyViewHolder, item: LivePartyItem?) {
        // labelType 1 gives the hot badge and 2 the family badge; anything else, including null,
        // hides the badge view.
        when (item?.labelType ?: 0) {
            1 -> {
                holder.label.run {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_ktv_live_recommend_label_hot)
                }
            }
            2 -> {
                holder.label.run {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_ktv_live_recommend_label_family)
                }
            }
            else -> {
                holder.label.run {
                    visibility = View.GONE
                }
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingLivePartyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sing_live_party, parent, false)
        val partyViewHolder = SingLivePartyViewHolder(view)
        partyViewHolder.avatarImg.run {
            // Set once per holder; the current item is read from the avatar tag, and a tag that is
            // not a LivePartyItem makes the click do nothing.
            setOnClickListener {
                (getTag(R.id.key_model) as? LivePartyItem)?.let { partyItem ->
                    DeeplinkRouter.open(it.context, partyItem.url)
                    // log埋点
                    var logStr = ""
                    // Uses the same type to name mapping as the show event, so a card's show and
                    // click are reported under the same name.
                    when (partyItem.type ?: "") {
                        1 -> {
                            logStr = "recommend_live"
                        }
                        0 -> {
                            logStr = "recommend_ktv"
                        }
                    }
                    AnalyticsTracker.get().logEvent(
                        "library",
                        logStr,
                        null,
                        ParamMap<String, Any?>().apply {
                            put("room_id",partyItem.roomId)
                        }
                    )
                }
            }
        }
        return partyViewHolder
    }

    class SingLivePartyViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Views are looked up through the toolkit findViewBinding delegate, keyed by the ids in
         * item_sing_live_party.
         */
        val avatarImg by findViewBinding<CircleImageView>(R.id.item_card_avatar)
        val typeName by findViewBinding<TextView>(R.id.item_card_type_name)
        val label by findViewBinding<ImageView>(R.id.item_card_type_label)
    }
}
