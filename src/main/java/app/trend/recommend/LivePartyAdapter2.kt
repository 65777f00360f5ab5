/*
 * Shows a horizontal strip of live and party room cards as circular avatars with a type caption
 * and an optional corner label, from a list of LivePartyItem. Binding styles each card by its
 * type, sets edge margins and fires show logging. Each avatar's tag holds its current model, which
 * the click handler reads to open the room, either through the live router or through a deeplink.
 * Clicks and shows are reported through the optional listener, interaction and itemShow callback
 * given to the constructor.
 */
package app.trend.recommend

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import app.image.ImageLoader
import listener.OnItemClickListener
import app.live.router.LiveRouter
import app.trend.adapter.TrendLiveRecommendAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.trend.bean.LivePartyItem

/**
 * All constructor arguments are optional; source is forwarded to both navigation paths on click,
 * and itemShow is called at most once per item view, not once per bind.
 */
class LivePartyAdapter2(
    private val mListener: OnItemClickListener? = null,
    private val interaction: TrendLiveRecommendAdapter.LiveInteraction? = null,
    private val source: String? = null,
    private val itemShow: (item: LivePartyItem?) -> Unit = {}
) :
    RecyclerView.Adapter<LivePartyAdapter2.ViewHolder>() {
    companion object

    // Callers may assign this directly or through setItems; neither notifies the adapter, so the
    // caller must trigger a refresh after changing it.
    @JvmField var items: List<LivePartyItem>? = null

    override fun getItemCount(): Int {
        // A null or empty list both count as zero cards.
        return if (items.isNullOrEmpty()) 0 else items?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        // Margins are cleared first because holders are recycled; then the first card gets a 6dp
        // start margin and the last a 6dp end margin, so a list of one card gets both.
        if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginStart = 0
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginEnd = 0
            if (holder.adapterPosition == 0)
                (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginStart =
                    ResourceUtils.dpToPx(6)
            if (holder.adapterPosition == itemCount - 1)
                (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginEnd =
                    ResourceUtils.dpToPx(6)
        }
        // A missing item stays null, makes the when below fall to its else branch and hides the
        // card.
        val item = items.getOrNull(index)
        item?.index = index
        // The click listener is set once per holder in onCreateViewHolder, so this tag is how each
        // click finds the item currently bound.
        holder.avatarImg.setTag(R.id.key_model, item)
        // Type 1 is styled as live and type 0 as party; any other value, or a null item, hides the
        // card.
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
        // Unlike itemShow, this interaction log runs on every bind, including rebinds of the same
        // position.
        interaction?.logItemShow(item?.type, item?.roomId, index, item?.rInfo)
        updateLabel(holder, item)
        reportItemShown(holder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemParent = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trend_live_party, parent, false)
        return ViewHolder(itemParent).apply {
            avatarImg.setOnClickListener { v ->
                onItemClick(v)
            }
        }
    }

    fun setItems(items: List<LivePartyItem>?) {
        this.items = items
    }

    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val avatarImg: CircleImageView by bindView(R.id.item_card_avatar)
        val typeName: TextView by bindView(R.id.item_card_type_name)
        val label: ImageView by bindView(R.id.item_card_type_label)
    }

    // The default avatar drawable shows while loading, and also stays when the URL is null.
    private fun loadAvatar(holder: ViewHolder, data: String?) {
        ImageLoader
            .with(holder.avatarImg)
            .load(data)
            .placeholder(R.drawable.user_avatar_default)
            .dontAnimate()
            .centerCrop()
            .into(holder.avatarImg)
    }

    /**
     * 上报item show
     * @param holder ViewHolder
     * @param model LivePartyItem
     */
    private fun reportItemShown(holder: ViewHolder, model: LivePartyItem?) {
        // The flag lives on the item view rather than on the model, so once set, a recycled holder
        // rebound to a different item does not call itemShow again.
        val loged = holder.itemView.getTag(R.id.key_log_record) as? Boolean ?: false
        if (!loged) {
            itemShow(model)
            holder.itemView.setTag(R.id.key_log_record, true)
        }
    }

    /**
     * 点击事件
     * @param view View
     */
    private fun onItemClick(view: View) {
        // Views without a model tag are ignored.
        val model = view.getTag(R.id.key_model) ?: return
        (model as? LivePartyItem)?.let { it ->
            val liveModel = it.liveModel
            if (liveModel != null) {
                // A null url is parsed as an empty string, which has no source parameter, so an
                // empty querySource is passed on.
                val querySource = Uri.parse(it.url ?: "").getQueryParameter("source")
                LiveRouter.jumpToLive(view.context, liveModel, querySource ?: "", source ?: "")
            } else {
                // Items without a liveModel open their url through the deeplink router instead,
                // after resolving it with this adapter's source.
                DeeplinkRouter.open(
                    view.context,
                    FamilyUrlResolver.resolve(it.url, source)
                )

            }
            // The listener and click log run after navigation, on both paths.
            mListener?.onItemClick(view, it)
            // The position is found by equality in the current list, giving -1 when the list is
            // null or no longer holds the item.
            interaction?.logItemClicked(it.type, it.roomId, items?.indexOf(it) ?: -1, it.rInfo)
        }
    }

    private fun updateLabel(holder: ViewHolder, item: LivePartyItem?) {
        // Visibility is reset on every bind, since a recycled label may have been hidden earlier.
        holder.label.visibility = View.VISIBLE
        // Label type 1 shows the hot icon and 2 the family icon; any other value, or a null item,
        // hides the label.
        when (item?.labelType ?: 0) {
            1 -> {
                holder.label.setImageResource(R.drawable.ic_ktv_live_recommend_label_hot)
            }
            2 -> {
                holder.label.setImageResource(R.drawable.ic_ktv_live_recommend_label_family)
            }
            else -> {
                holder.label.visibility = View.GONE
            }
        }
    }
}
