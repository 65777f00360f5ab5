/*
 * Binds the live and party room cards of a recommendation list. Each card shows a circular avatar,
 * a caption and caption background chosen by the item's type, and an optional corner badge chosen
 * by its labelType. Items come in through setItems and are read by position at bind time. The
 * bound item is also stored as a tag on the avatar, so the one click listener made per holder can
 * find it. A click opens the item's resolved link and then notifies the listener and the
 * interaction, which also gets a show event on every bind.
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
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.trend.bean.LivePartyItem
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import app.image.ImageLoader

/**
 * Both collaborators are nullable; passing null only turns off the click callback or the show and
 * click logging.
 */
class LivePartyAdapter(
    private val listener: OnItemClickListener?,
    private val interaction: TrendLiveRecommendAdapter.LiveInteraction?
) : RecyclerView.Adapter<LivePartyAdapter.LivePartyViewHolder>() {

    companion object

    /**
     * Renames the JVM setter of this property so it does not clash with the public setItems
     * method, which has the same signature.
     */
    @set:JvmName("assignItems")
    private var items: List<LivePartyItem>? = null

    /**
     * Only swaps the list reference, so the caller must trigger a RecyclerView refresh afterwards
     * for the change to show.
     */
    fun setItems(items: List<LivePartyItem>?) {
        this.items = items
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Holders are recycled, so marginEnd is reset to 0 on each bind before the edge margins are
     * applied; otherwise a holder that once sat last would keep its 6dp end margin.
     */
    override fun onBindViewHolder(holder: LivePartyViewHolder, position: Int) {
        if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginEnd = 0
            // The first card gets 4dp of start margin and the last gets 6dp of end margin; with a
            // single item, both checks pass and it gets both.
            if (holder.adapterPosition == 0) {
                (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginStart =
                    ResourceUtils.dp(4)
            }
            if (holder.adapterPosition == itemCount - 1) {
                (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginEnd =
                    ResourceUtils.dp(6)
            }
        }
        // A position past the end gives a null item, which then falls into the hidden branch
        // below.
        val item = items?.getOrNull(position)
        // The tag is refreshed on every bind, so the click listener set up once in
        // onCreateViewHolder always reads the item now shown.
        holder.avatarImg.setTag(R.id.key_model, item)
        // Type 1 is styled as live and type 0 as party; a null type becomes "", which matches
        // neither and hides the card.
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
                // A hidden card still has its badge bound and its show event logged below.
                holder.itemView.visibility = View.GONE
            }
        }
        bindLabel(holder, item)
        interaction?.logItemShow(item?.type, item?.roomId, position)
    }

    private fun loadAvatar(holder: LivePartyViewHolder, url: String?) {
        holder.avatarImg.run {
            ImageLoader.with(this)
                .load(url)
                .placeholder(R.drawable.user_avatar_default)
                .centerCrop()
                .circleCrop()
                .into(this)
        }
    }

    private fun bindLabel(holder: LivePartyViewHolder, item: LivePartyItem?) {
        // labelType 1 shows the hot badge and 2 the family badge; null, 0 or any other value hides
        // the badge.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LivePartyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trend_live_party, parent, false)
        val partyViewHolder = LivePartyViewHolder(view)
        // Only the avatar is clickable; the listener is attached once per holder and reads the
        // current item from the tag.
        partyViewHolder.avatarImg.run {
            setOnClickListener {
                (getTag(R.id.key_model) as? LivePartyItem)?.let { partyItem ->
                    DeeplinkRouter.open(it.context, FamilyUrlResolver.resolve(partyItem.url, "songdetailpage"))
                    listener?.onItemClick(it, partyItem)
                    // The position is looked up from the current list; it is -1 if the item is no
                    // longer in the list or if the list is null.
                    interaction?.logItemClicked(partyItem.type, partyItem.roomId, items?.indexOf(partyItem) ?: -1)
                }

            }
        }

        return partyViewHolder
    }

    class LivePartyViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val avatarImg by bindView<CircleImageView>(R.id.item_card_avatar)
        val typeName by bindView<TextView>(R.id.item_card_type_name)
        val label by bindView<ImageView>(R.id.item_card_type_label)
    }

}
