/*
 * Binds a family sing card: it loads the icon with 3 dp rounded corners, sets the title and
 * subtitle, and routes the card's link on tap. The familyId passed to the constructor is stored
 * but not read in this binder.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.view.ViewGroup
import app.deeplink.DeeplinkRouter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as y_2
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.trend.bean.FamilySingItemCard
import com.lorrenia.quasato.trend.viewholder.FamilySingViewHolder
import image.ImageLoader

class FamilySingBinder(private val familyId: String?) : ViewHolderDelegate<FamilySingViewHolder, FamilySingItemCard>() {

    override fun createViewHolder(parent: ViewGroup): FamilySingViewHolder {
        return FamilySingViewHolder(parent)
    }

    override fun onBindViewHolder(holder: FamilySingViewHolder, model: FamilySingItemCard) {
        ImageLoader
            .with(holder.ivAvatar.context)
            .load(model.icon)
            .transform(y_2(DensityUtils.dpToPx(3f)))
            .into(holder.ivAvatar)
        holder.tvTitle.text = model.title
        holder.tvDesc.text = model.titleSub
        // The listener is set anew on each bind, so a tap always routes the link of the model
        // bound last.
        holder.itemView.setOnClickListener {
            val context = it.context
            DeeplinkRouter.route(context, model.link)
        }
    }

}
