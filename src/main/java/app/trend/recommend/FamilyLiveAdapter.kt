/*
 * Binds a horizontal row of family live rooms, showing each item's avatar, a type caption and an
 * optional corner label. onBindViewHolder picks the look from the item's type and labelType, and
 * stores the bound item as a tag on the avatar view. The click listener, attached once per holder
 * in onCreateViewHolder, reads that tag back, opens the item's deeplink and then tells the outer
 * listener.
 */
package app.trend.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import listener.OnItemClickListener
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.familyinterface.bean.FamilyLiveBean
import app.trend.adapter.TrendFamilyLiveAdapter
import app.deeplink.DeeplinkRouter
import image.ImageLoader

class FamilyLiveAdapter(
    private val mListener: OnItemClickListener?,
    private val interaction: TrendFamilyLiveAdapter.FamilyLiveCallback?
) : RecyclerView.Adapter<FamilyLiveAdapter.ViewHolder>() {

    /**
     * A null list is treated as empty, so getItemCount returns 0 until setItems receives a list.
     */
    private var items: List<FamilyLiveBean>? = null

    /**
     * Only stores the reference; rows change on screen only after the caller notifies the adapter.
     */
    fun setItems(items: List<FamilyLiveBean>?) {
        this.items = items
    }

    /**
     * Loads the image as a bitmap cropped to a circle, showing the default avatar drawable until
     * the load completes.
     */
    private fun loadAvatar(holder: FamilyLiveAdapter.ViewHolder, url: String?) {
        ImageLoader.with(holder.avatarImg)
            .asBitmap()
            .load(url)
            .placeholder(R.drawable.user_avatar_default)
            .circleCrop()
            .into(holder.avatarImg)
    }

    /**
     * Makes the label visible first and then hides it for any labelType other than 1 or 2, so a
     * recycled holder never keeps an earlier item's label; a null item or null labelType falls
     * back to 0 and is hidden.
     */
    private fun bindLabel(holder: FamilyLiveAdapter.ViewHolder, params: FamilyLiveBean?) {
        holder.label.visibility = View.VISIBLE
        when (params?.labelType ?: 0) {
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

    companion object {}

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: FamilyLiveAdapter.ViewHolder, position: Int) {
        // Both margins are reset to 0 before the edge checks because holders are recycled. With 3
        // items, position 0 gets a 6dp start margin and position 2 gets a 6dp end margin; a single
        // item gets both.
        if (holder.itemView.layoutParams is RecyclerView.LayoutParams) {
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginEnd = 0
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginStart = 0
            if (holder.adapterPosition == 0) {
                (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginStart = ResourceUtils.dp(6)
            }
            if (holder.adapterPosition == itemCount - 1) {
                (holder.itemView.layoutParams as RecyclerView.LayoutParams).marginEnd = ResourceUtils.dp(6)
            }
        }
        // Yields null when the list is null or the position is out of range, and the branches
        // below then hide the row.
        val params = items.getOrNull(position)
        // The click listener set in onCreateViewHolder reads this tag, so a click always acts on
        // the item currently bound.
        holder.avatarImg.setTag(R.id.key_model, params)
        // Type 1 is styled as a live room and type 0 as a party room; a null item or null type
        // falls through to else and hides the row.
        when (params?.type ?: "") {
            1 -> {
                holder.itemView.visibility = View.VISIBLE
                loadAvatar(holder, params?.profileImage)
                holder.avatarImg.setBackgroundResource(R.drawable.bg_feature_oval_gradient_live)
                holder.typeName.setText(R.string.main_page_entertainment_live_lower_case)
                holder.typeName.setBackgroundResource(R.drawable.bg_ktv_live_recommend_title_live)
            }
            0 -> {
                holder.itemView.visibility = View.VISIBLE
                loadAvatar(holder, params?.profileImage)
                holder.avatarImg.setBackgroundResource(R.drawable.bg_feature_oval_gradient_ktv)
                holder.typeName.setText(R.string.tab_name_party)
                holder.typeName.setBackgroundResource(R.drawable.bg_ktv_live_recommend_title_ktv)
            }
            else -> {
                holder.itemView.visibility = View.GONE
            }
        }
        // Runs on every bind, including rows hidden above, passing the possibly null type and
        // roomId.
        interaction?.onRoomFollowed(params?.type, params?.roomId)
        bindLabel(holder, params)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_live_party, parent, false)
        val holder = ViewHolder(view)
        // A missing or mismatched tag makes the click do nothing; otherwise the deeplink is opened
        // before the outer listener is told.
        holder.avatarImg.setOnClickListener { v ->
            val params = v.getTag(R.id.key_model) as? FamilyLiveBean ?: return@setOnClickListener
            DeeplinkRouter.open(v.context, params.url)
            mListener?.onItemClick(v, params)
        }
        return holder
    }

    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val avatarImg: CircleImageView by bindView(R.id.item_card_avatar)
        val typeName: TextView by bindView(R.id.item_card_type_name)
        val label: ImageView by bindView(R.id.item_card_type_label)
    }
}
