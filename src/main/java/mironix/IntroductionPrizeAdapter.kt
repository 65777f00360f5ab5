/*
 * Row delegate for a billboard rule prize entry: each PrizeModel wraps an IntroductionPrizeBean,
 * whose ruleImg is loaded into the image and whose prizeText fills the title.
 */
package mironix

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.bean.IntroductionPrizeBean
import imageloader.ImageLoader

class IntroductionPrizeAdapter : ViewHolderDelegate<IntroductionPrizeAdapter.PrizeViewHolder, IntroductionPrizeAdapter.PrizeModel>() {

    override fun bindViewHolder(holder: PrizeViewHolder, model: PrizeModel) {
        ImageLoader.with(holder.ivImg).load(model.bean.ruleImg).into(holder.ivImg)
        holder.tvTitle.text = model.bean.prizeText
    }

    override fun createViewHolder(parent: ViewGroup) = PrizeViewHolder(parent)

    /**
     * The holder inflates its own layout from the parent, so createViewHolder only passes the
     * parent through; both views are found through the bindView delegate.
     */
    class PrizeViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_billboard_rule_prize, parent, false)) {
        val tvTitle: TextView by bindView(R.id.tv_title)
        val ivImg: ImageView by bindView(R.id.iv_img)
    }

    /**
     * Wraps the bean as this delegate's model type.
     */
    class PrizeModel(
            val bean: IntroductionPrizeBean)
}
