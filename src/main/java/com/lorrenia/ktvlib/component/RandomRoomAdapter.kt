/*
 * Binds a single promotional "random room" card in a list. The delegate inflates the item layout
 * into a holder. Each bind copies the model's title, description and invite text into that holder,
 * then loads the background image with cropping and rounded corners. Taps on the invite text go to
 * the optional callback.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.utils.CornerRadii
import image.ImageLoader

/**
 * The callback may be null, in which case taps on the invite text do nothing.
 */
class RandomRoomAdapter(
    private val callback: RandomClickCallback?
) : ViewHolderDelegate<RandomRoomAdapter.RandomRoomViewHolder, RandomRoomAdapter.RandomRoomModel>() {
    override fun createViewHolder(parent: ViewGroup): RandomRoomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.q3, parent, false)
        return RandomRoomViewHolder(view)
    }

    override fun bindViewHolder(holder: RandomRoomViewHolder, model: RandomRoomModel) {
        holder.tvRandomTitle.text = model.title
        holder.tvRandomDesc.text = model.desc
        holder.tvRandomInviting.text = model.inviting

        // The center crop (imported as i_2) runs before the 10dp corner rounding, so the corners
        // are cut on the already cropped image; the dp value is converted to pixels for the
        // current screen density.
        ImageLoader.withView(holder.imgRandomBg).load(model.imageUrl)
            .transform(i_2(), CornerRadii(DensityUtils.dpToPx(10f)))
            .into(holder.imgRandomBg)

        // Setting the listener on every bind replaces whatever a recycled holder kept from an
        // earlier model; only the invite text is clickable, and the callback receives no room
        // data.
        holder.tvRandomInviting.setOnClickListener { callback?.onRandomClick() }
    }

    class RandomRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgRandomBg by bindView<ImageView>(R.id.w7)
        val tvRandomTitle by bindView<TextView>(R.id.or)
        val tvRandomDesc by bindView<TextView>(R.id.nr)
        val tvRandomInviting by bindView<TextView>(R.id.mr)
    }

    /**
     * Binding reads only imageUrl, title, desc and inviting; roomId and tag are carried but not
     * shown by this adapter.
     */
    class RandomRoomModel {
        @JvmField var roomId: Long = 0
        @JvmField var imageUrl: String? = null
        @JvmField var title: String? = null
        @JvmField var desc: String? = null
        @JvmField var tag: String? = null
        @JvmField var inviting: String? = null

    }

    interface RandomClickCallback {
        fun onRandomClick()
    }
}
