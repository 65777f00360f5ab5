/*
 * Renders a template tile sized so that four tiles and five 17dp gaps span the screen width. Each
 * bind loads the template's cover or a placeholder, marks selection through the title state and
 * the cover stroke colour, and decides whether the pro label shows. Taps go to the constructor
 * lambda with the holder's position at tap time. All display data comes from the nullable bean in
 * TemplateItem, so a null bean or template gives an empty title, the placeholder cover, an
 * unselected look and a hidden label.
 */
package com.lorrenia.recorder.recorderlib.preview.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.preview.bean.SMAudioTemplateShowBean
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.UserManager

import databinding.TemplateItemBinding

import image.ImageLoader

class SongEditPublishPreTemplateComponent(
    private val onClickItemAction: ((position : Int) -> Unit)
) : TraceLegoComponent<SongEditPublishPreTemplateComponent.ViewHolder, SongEditPublishPreTemplateComponent.TemplateItem>()  {

    override fun onViewVisible(holder: ViewHolder, model: TemplateItem) {}

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(TemplateItemBinding.inflate(LayoutInflater.from(container.context), container, false)).also { holder ->
            holder.itemView.setOnClickListener {
                this.onClickItemAction(holder.absoluteAdapterPosition)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: TemplateItem){
        // Example: a 1080px screen at 3x density has 17dp = 51px, so the width is (1080 - 51 * 5)
        // / 4 = 206.25px, truncated to 206 for the layout.
        val itemCoverWidth : Float =  ((ScreenUtils.getScreenWidth() - dp2px(17)  * 5) / 4.0f)
        holder.getBinding().layoutParent.setLayoutWidth(itemCoverWidth.toInt())
        // The height is width / 0.75, a 3:4 portrait cover, so 206.25px wide becomes 275px tall.
        holder.getBinding().ivTemplateCover.setLayoutHeight((itemCoverWidth / 0.75f).toInt())
        // 绑定数据
        val coverUrl = model.bean?.template?.cover43Url
        if (!coverUrl.isNullOrEmpty()) {
            // A Glide load is started only while the view's context passes isValidContext.
            if (holder.getBinding().ivTemplateCover.context.isValidContext()) {
                Glide.with(holder.getBinding().ivTemplateCover).load(model.bean?.template?.cover43Url).into(holder.getBinding().ivTemplateCover)
            }
        } else {
            holder.getBinding().ivTemplateCover.setImageResource(R.drawable.template_cover_placeholder)
        }
        holder.getBinding().tvTemplateName.text = model.bean?.template?.templateName
        // Selection is read from the bean's isSelect, and a null bean counts as unselected.
        holder.getBinding().tvTemplateName.isSelected = model.bean?.isSelect == true
        // Both branches set the stroke, A1 when selected and K1 otherwise, so a reused holder
        // never keeps the previous tile's stroke.
        if(model.bean?.isSelect == true) {
            holder.getBinding().ivTemplateCover.strokeColor = ContextCompat.getColorStateList(holder.itemView.context, SharedR.color.A1)
        } else {
            holder.getBinding().ivTemplateCover.strokeColor = ContextCompat.getColorStateList(holder.itemView.context, SharedR.color.K1)
        }

            // pro标识处理
            val hasGold = ( model.bean?.template?.goldPrice ?: 0 ) > 0
            val hasSilver = ( model.bean?.template?.silverPrice ?: 0 ) > 0
            // A template counts as priced when its gold or silver price is above zero, with a null
            // price treated as 0.
            if ( hasGold || hasSilver ) {
                // A free-limited priced template hides the label. Otherwise the label image is
                // loaded and shown always when isAlwaysShowLabel is true, or else only when a
                // current user exists and isPro is true.
                if (model.bean?.template?.isFreeLimited == true) {
                    holder.getBinding().imgPro.visibility = View.GONE
                } else {
                    ImageLoader.loadImage(holder.getBinding().imgPro,model.bean?.template?.templateLabel)
                    if(model.bean?.template?.isAlwaysShowLabel() == true)
                    {
                        holder.getBinding().imgPro.visibility = View.VISIBLE
                    }else
                    {
                        holder.getBinding().imgPro.isVisible = UserManager.getCurrentUser()?.isPro==true
                    }
                }
            }else{
                // Every branch assigns imgPro visibility, so a recycled holder never keeps the
                // previous tile's label state.
                holder.getBinding().imgPro.visibility = View.GONE
            }

    }

    class ViewHolder(private val binding: TemplateItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding() = binding
    }

    class TemplateItem( @JvmField val bean: SMAudioTemplateShowBean? = null, )
}
