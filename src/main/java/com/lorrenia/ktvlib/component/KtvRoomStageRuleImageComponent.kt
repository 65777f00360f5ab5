/*
 * Shows one image from a URL string as a list item: the layout is inflated once per holder, and
 * each bind loads the model's image into it with Glide.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

class KtvRoomStageRuleImageComponent : LegoComponent<KtvRoomStageRuleImageComponent.ViewHolder, KtvRoomStageRuleImageComponent.ImageModel>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image by bindView<ImageView>(R.id.iv_image)
    }

    /**
     * `toString` is overridden to print the single field under the name "Model" rather than the
     * class name.
     */
    data class ImageModel(@JvmField val image: String) {
        override fun toString(): String = "Model(image=$image)"
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_ktv_room_stage_rule_image, viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: ImageModel) {
        // The `ImageView` itself is passed to `Glide.with`. If `isContextValid` rejects its
        // context, the load is skipped and the view keeps whatever it showed before.
        holder.image.takeIf { isContextValid(it.context) }?.let { Glide.with(it) }
            ?.load(model.image)
            ?.into(holder.image)
    }
}
