/*
 * Fills one family-recruitment guide card with a title, a description and an image. The image is
 * loaded through Glide only when the image view's context passes isContextValid. The holder keeps
 * the view binding so that bind code can reach the views directly.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.bean.FamilyRecruitmentGuideItemBean
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import databinding.FamilyRecruitmentGuideBinding

class FamilyRecruitmentGuideComponent :
    LegoComponent<FamilyRecruitmentGuideComponent.ViewHolder, FamilyRecruitmentGuideItemBean>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = FamilyRecruitmentGuideBinding.inflate(LayoutInflater.from(viewGroup.context) , viewGroup , false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: FamilyRecruitmentGuideItemBean) {
        vh.binding.run {
            tvTitle.text = model.title

            tvDescription.text = model.description

            val imageView: View? = ivImage
            val requestManager =
                if (imageView != null && isContextValid(imageView.context)) Glide.with(imageView) else null
            requestManager?.load(model.image)
                ?.diskCacheStrategy(DiskCacheStrategy.DATA)
                ?.into(vh.binding.ivImage)

        }
    }

    /**
     * Built from the binding's root, so the holder's itemView and binding.root are the same view.
     */
    class ViewHolder(val binding: FamilyRecruitmentGuideBinding) :
        RecyclerView.ViewHolder(binding.root)
}
