/*
 * Renders a repost attachment as a card with a title, a content line and an image, using a
 * LinearLayout that inflates its own layout. bind hides the whole view for a null attachment.
 * Otherwise it shows the view, passes the title and content through HashtagUtils and loads the
 * image with Glide. The child views are looked up again on each property read rather than cached.
 */
package com.lorrenia.quasato.quarorix.composer.repost

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.shared.resource.R.drawable
import com.lorrenia.starmakerapp.R
import u5.k_2
import vl0.SvgaCallback

class RepostElementView : LinearLayout, SvgaCallback<RepostAttachment> {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The layout is attached to this view, so the findViewById getters below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.Pd, this, true)
    }

    val ivImage: ImageView
        get() = findViewById(R.id.wh)

    val tvTitle: TextView
        get() = findViewById(R.id.vM)

    val tvContent: TextView
        get() = findViewById(R.id.aF)

    fun getType(): Int = 5

    override fun onCreate() {

    }

    override fun bind(attachment: RepostAttachment?) {
        if (attachment == null) {
            // GONE rather than INVISIBLE, so an absent repost takes no space in the parent layout.
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        HashtagUtils.showText(attachment.title(), this.tvTitle)
        HashtagUtils.showText(attachment.content(), this.tvContent)
        // If the image view's context is no longer alive, takeIf yields null and the whole load
        // chain is skipped, so the previous image stays in place.
        ivImage
            .takeIf { isContextAlive(it.context) }
            ?.let { Glide.with(it) }
            ?.load(attachment.imageUrl())
            ?.p0(drawable.M)
            ?.p(drawable.M)
            ?.u1(k_2().j(200))
            ?.c()
            ?.into(ivImage)
    }

}
