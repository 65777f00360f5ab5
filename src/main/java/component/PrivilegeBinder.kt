package component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import com.bumptech.glide.Glide
import com.melodi.android.melodi.R
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean
import com.quavarex.lego.LegoComponent

/**
 * One VIP privilege card of the recharge page's grid: its image, title and label, dimmed unless
 * it is held at the level shown; a tap opens the card's link.
 */
class PrivilegeBinder : LegoComponent<PrivilegeBinder.ViewHolder, VipLevelInfoBean.VipPrivilege>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_privilege)
        val title: TextView = itemView.findViewById(R.id.tv_privilege_title)
        val label: TextView = itemView.findViewById(R.id.tv_privilege_label)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_privilege, parent, false))

    override fun onBindData(holder: ViewHolder, model: VipLevelInfoBean.VipPrivilege) {
        Glide.with(holder.image).load(model.imageUrl).into(holder.image)
        holder.title.text = model.title
        holder.label.text = model.label
        holder.label.visibility = if (model.label.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.alpha = if (model.itemIsNeedLight) 1f else 0.4f
        holder.itemView.setOnClickListener {
            if (!model.cardClickUrl.isNullOrEmpty()) DeeplinkRouter.open(it.context, model.cardClickUrl)
        }
    }
}
